package com.fentalix.mobigen.api.mpin;

/** The retailer whose PIN was set. */
public class MpinResult {
    private String fullname;

    public String getFullname() {
        return fullname;
    }
}
