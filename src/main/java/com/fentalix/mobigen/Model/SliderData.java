package com.fentalix.mobigen.Model;

/** One slide of the dashboard slider: an image name from the server or a whole URL. */
public class SliderData {

    private final String imgUrl;

    public SliderData(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
