/*
 * Shared by the create and update registration calls. Gson fills data from the reply's data array,
 * or leaves it null when there is none.
 */
package com.fentalix.mobigen.api.registration;

import com.fentalix.mobigen.api.CommonPost;
import java.util.ArrayList;

/** customerRegistrationByKegen(Update) reply. */
public class RegisterPost extends CommonPost {
    private ArrayList<RegisterResult> data;

    public ArrayList<RegisterResult> getData() {
        return data;
    }
}
