/*
 * Gson reads the data array of the getRetailerAccountBalance reply into BalanceResult entries, and
 * data stays null when the reply omits the array.
 */
package com.fentalix.mobigen.api.balance;

import com.fentalix.mobigen.api.CommonPost;
import java.util.ArrayList;

/** getRetailerAccountBalance reply. */
public class BalancePost extends CommonPost {
    private ArrayList<BalanceResult> data;

    public ArrayList<BalanceResult> getData() {
        return data;
    }
}
