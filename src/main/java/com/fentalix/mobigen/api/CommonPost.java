package com.fentalix.mobigen.api;

/** The reply every call carries: "success" or "failure", a message and a status. */
public class CommonPost {
    private String response;
    private String message;
    private String status;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
