/*
 * Hands out the cached PostService for Base_URL_3, where the emm/ generate_code returning QRPost
 * is called.
 */
package com.fentalix.mobigen.api;

import com.fentalix.mobigen.BuildConfig;

/** Client for Base_URL_3. */
public class RetrofitClient3 {
    public static PostService getPostService() {
        return RetrofitClient.service(BuildConfig.Base_URL_3);
    }
}
