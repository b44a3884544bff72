/*
 * Mirrors a customer record, using the same keys the registration calls send, such as imei_slot1,
 * serial_number and zteStatus, all held as strings. It is Serializable, so a whole record can
 * travel in an Intent extra or a Bundle. Every field is a String, which keeps that serialization
 * valid.
 */
package com.fentalix.mobigen.api.customer;

import java.io.Serializable;

/** A customer record as the server sends it. */
public class CustomerResult implements Serializable {
    private String id;
    private String fullname;
    private String email;
    private String mobile;
    private String imei_slot1;
    private String imei_slot2;
    private String serial_number;
    private String app_type;
    private String zteStatus;

    public String getId() {
        return id;
    }

    public String getFullname() {
        return fullname;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImei_slot1() {
        return imei_slot1;
    }

    public String getImei_slot2() {
        return imei_slot2;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public String getApp_type() {
        return app_type;
    }

    public String getZteStatus() {
        return zteStatus;
    }
}
