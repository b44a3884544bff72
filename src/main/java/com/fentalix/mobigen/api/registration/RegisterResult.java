/*
 * customer_id is the key that the update and signature calls send back to the server.
 */
package com.fentalix.mobigen.api.registration;

/** The registered customer. */
public class RegisterResult {
    private String customer_id;

    public String getCustomer_id() {
        return customer_id;
    }
}
