/*
 * account_id is the value that the other calls send in their account_id field.
 */
package com.fentalix.mobigen.api.login;

/** The logged-in retailer. */
public class LoginResult {
    private String account_id;
    private String phone;

    public String getAccount_id() {
        return account_id;
    }

    public String getPhone() {
        return phone;
    }
}
