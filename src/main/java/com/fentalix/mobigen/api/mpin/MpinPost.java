/*
 * Gson reads the data array of the setRetailerDeviceMpin reply into MpinResult entries, each
 * carrying the retailer's full name.
 */
package com.fentalix.mobigen.api.mpin;

import com.fentalix.mobigen.api.CommonPost;
import java.util.ArrayList;

/** setRetailerDeviceMpin reply. */
public class MpinPost extends CommonPost {
    private ArrayList<MpinResult> data;

    public ArrayList<MpinResult> getData() {
        return data;
    }
}
