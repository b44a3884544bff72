/*
 * Holds the image names that Gson reads from one advertisement_show entry: a banner plus four
 * numbered card images. Gson matches the field names to the JSON keys, so renaming a field
 * silently leaves it null.
 */
package com.fentalix.mobigen.api.advertise;

/** The popup banner and the slider card image names. */
public class BannerResult {
    private String banner_image;
    private String card_image_0;
    private String card_image_1;
    private String card_image_2;
    private String card_image_3;

    public String getBanner_image() {
        return banner_image;
    }

    public String getCard_image_0() {
        return card_image_0;
    }

    public String getCard_image_1() {
        return card_image_1;
    }

    public String getCard_image_2() {
        return card_image_2;
    }

    public String getCard_image_3() {
        return card_image_3;
    }
}
