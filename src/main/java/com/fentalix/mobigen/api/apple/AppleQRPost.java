package com.fentalix.mobigen.api.apple;

import com.fentalix.mobigen.api.CommonPost;

/** generate_code reply of the micromdm/ server: registration number and code. */
public class AppleQRPost extends CommonPost {
    private String registration_no;
    private String generate_code;

    public String getRegistration_no() {
        return registration_no;
    }

    public String getGenerate_code() {
        return generate_code;
    }
}
