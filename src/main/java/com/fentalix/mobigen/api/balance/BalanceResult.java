/*
 * Gson fills these fields from the JSON keys of the same names, so renaming any field breaks the
 * mapping. Every figure except latestVersion arrives as a string and is kept as sent.
 * latestVersion is an int, so a missing key leaves it at 0 rather than null.
 */
package com.fentalix.mobigen.api.balance;

/** Dashboard figures: points, customer counts per product and per status, app version. */
public class BalanceResult {
    /**
     * These are the point balances for two products, kept as the server's strings, so any
     * arithmetic on them needs parsing first.
     */
    private String product1_point;
    private String product2_point;
    private String product1;
    private String product2;
    private String product3;
    private String inactive;
    private String install;
    private String punonlock;
    private String punonregister;
    private String uninstall;
    private String removed_apple_profile;
    private String url;
    private int latestVersion;

    public String getProduct1_point() {
        return product1_point;
    }

    public String getProduct2_point() {
        return product2_point;
    }

    public String getProduct1() {
        return product1;
    }

    public String getProduct2() {
        return product2;
    }

    public String getProduct3() {
        return product3;
    }

    public String getInactive() {
        return inactive;
    }

    public String getInstall() {
        return install;
    }

    public String getPunonlock() {
        return punonlock;
    }

    public String getPunonregister() {
        return punonregister;
    }

    public String getUninstall() {
        return uninstall;
    }

    public String getRemoved_apple_profile() {
        return removed_apple_profile;
    }

    public String getUrl() {
        return url;
    }

    public int getLatestVersion() {
        return latestVersion;
    }
}
