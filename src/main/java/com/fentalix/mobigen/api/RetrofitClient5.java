/*
 * Hands out the cached PostService for Base_URL_5, serving the micromdm/ generate_code that
 * returns AppleQRPost.
 */
package com.fentalix.mobigen.api;

import com.fentalix.mobigen.BuildConfig;

/** Client for Base_URL_5. */
public class RetrofitClient5 {
    public static PostService getPostService() {
        return RetrofitClient.service(BuildConfig.Base_URL_5);
    }
}
