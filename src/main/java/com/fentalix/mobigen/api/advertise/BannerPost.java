/*
 * Gson fills data from the data array of the advertisement_show reply, and leaves it null when the
 * reply has none.
 */
package com.fentalix.mobigen.api.advertise;

import com.fentalix.mobigen.api.CommonPost;
import java.util.ArrayList;

/** advertisement_show reply. */
public class BannerPost extends CommonPost {
    private ArrayList<BannerResult> data;

    public ArrayList<BannerResult> getData() {
        return data;
    }
}
