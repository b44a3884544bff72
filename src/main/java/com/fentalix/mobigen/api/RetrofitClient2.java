/*
 * Hands out the cached PostService for Base_URL_2, honouring the mobigen.backend override like the
 * other clients.
 */
package com.fentalix.mobigen.api;

import com.fentalix.mobigen.BuildConfig;

/** Client for Base_URL_2. */
public class RetrofitClient2 {
    public static PostService getPostService() {
        return RetrofitClient.service(BuildConfig.Base_URL_2);
    }
}
