package com.fentalix.mobigen.api;

/** generate_code reply of the emm/ server: the provisioning QR text. */
public class QRPost extends CommonPost {
    private String qrcode;

    public String getQrcode() {
        return qrcode;
    }
}
