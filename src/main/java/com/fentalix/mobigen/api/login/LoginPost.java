/*
 * Gson reads the data array of the loginRetailer reply into LoginResult entries, and data stays
 * null when the array is absent.
 */
package com.fentalix.mobigen.api.login;

import com.fentalix.mobigen.api.CommonPost;
import java.util.ArrayList;

/** loginRetailer reply. */
public class LoginPost extends CommonPost {
    private ArrayList<LoginResult> data;

    public ArrayList<LoginResult> getData() {
        return data;
    }
}
