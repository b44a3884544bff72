/*
 * Declares the backend calls as Retrofit methods, each returning a Call of a reply class that
 * extends CommonPost or is CommonPost itself. One interface serves four base URLs. The section
 * comments tie each group of methods to the client built on that URL, and a method reaches its
 * endpoint only when invoked through that client. Most form posts carry a checksum and an account
 * ID. The two multipart uploads put the API key in the query string instead.
 * update_retailer_signature, update_customer_signature and generate_code are each declared twice
 * with different parameter lists, so the arguments choose the overload at compile time.
 */
package com.fentalix.mobigen.api;

import com.fentalix.mobigen.api.advertise.BannerPost;
import com.fentalix.mobigen.api.apple.AppleQRPost;
import com.fentalix.mobigen.api.balance.BalancePost;
import com.fentalix.mobigen.api.login.LoginPost;
import com.fentalix.mobigen.api.mpin.MpinPost;
import com.fentalix.mobigen.api.registration.RegisterPost;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/** The backend calls; each client uses those under its own base URL. */
public interface PostService {

    // country/ (RetrofitClient)

    @FormUrlEncoded
    @POST("loginRetailer")
    Call<LoginPost> loginRetailer(@Field("checksum") String checksum, @Field("user_name") String userName,
                                  @Field("password") String password, @Field("product_id") String productId,
                                  @Field("api_key") String apiKey);

    /**
     * Sends the device's ID, version, model, brand and manufacturer along with the account ID and
     * auth token. The reply is a bare CommonPost, so only response, message and status come back.
     */
    @FormUrlEncoded
    @POST("retailerDeviceValidate")
    Call<CommonPost> retailerDeviceValidate(@Field("checksum") String checksum, @Field("account_id") String accountId,
                                            @Field("auth_token") String authToken, @Field("device_id") String deviceId,
                                            @Field("device_version") String deviceVersion, @Field("device_model") String deviceModel,
                                            @Field("device_brand") String deviceBrand, @Field("device_manufacturer") String deviceManufacturer,
                                            @Field("api_key") String apiKey);

    /**
     * Sets the MPIN for the account under a product ID. The reply lists MpinResult entries, each
     * carrying the retailer's full name.
     */
    @FormUrlEncoded
    @POST("setRetailerDeviceMpin")
    Call<MpinPost> setRetailerDeviceMpin(@Field("checksum") String checksum, @Field("account_id") String accountId,
                                         @Field("auth_token") String authToken, @Field("mpin") String mpin,
                                         @Field("product_id") String productId, @Field("api_key") String apiKey);

    /**
     * Unlike most form posts, this one sends no auth token and no API key, only the checksum,
     * account ID, MPIN and device ID. The reply holds the banner image name and the slider card
     * image names.
     */
    @FormUrlEncoded
    @POST("advertisement_show")
    Call<BannerPost> advertisement_show(@Field("checksum") String checksum, @Field("account_id") String accountId,
                                        @Field("mpin") String mpin, @Field("device_id") String deviceId);

    /**
     * lowbalance is an int field, which Retrofit writes as its decimal text, while balance goes as
     * a string. The reply carries the dashboard figures in BalanceResult.
     */
    @FormUrlEncoded
    @POST("getRetailerAccountBalance")
    Call<BalancePost> getRetailerAccountBalance(@Field("checksum") String checksum, @Field("account_id") String accountId,
                                                @Field("auth_token") String authToken, @Field("mpin") String mpin,
                                                @Field("lowbalance") int lowbalance, @Field("balance") String balance,
                                                @Field("device_id") String deviceId);

    /**
     * Registers a new customer with both IMEI slots, serial number, app type and zteStatus. The
     * key is sent as app_key, where the other calls use api_key. The reply's RegisterResult holds
     * the new customer_id.
     */
    @FormUrlEncoded
    @POST("customerRegistrationByKegen")
    Call<RegisterPost> customerRegistrationByKegen(@Field("checksum") String checksum, @Field("account_id") String accountId,
                                                   @Field("auth_token") String authToken, @Field("mpin") String mpin,
                                                   @Field("fullname") String fullname, @Field("email") String email,
                                                   @Field("mobile") String mobile, @Field("imei_slot1") String imei1,
                                                   @Field("imei_slot2") String imei2, @Field("app_type") String appType,
                                                   @Field("serial_number") String serialNumber, @Field("zteStatus") String zteStatus,
                                                   @Field("app_key") String appKey);

    /**
     * Takes the same fields as customerRegistrationByKegen plus customer_id, which picks the
     * record to update. Both calls return RegisterPost.
     */
    @FormUrlEncoded
    @POST("customerRegistrationByKegenUpdate")
    Call<RegisterPost> customerRegistrationByKegenUpdate(@Field("checksum") String checksum, @Field("account_id") String accountId,
                                                         @Field("auth_token") String authToken, @Field("mpin") String mpin,
                                                         @Field("customer_id") String customerId,
                                                         @Field("fullname") String fullname, @Field("email") String email,
                                                         @Field("mobile") String mobile, @Field("imei_slot1") String imei1,
                                                         @Field("imei_slot2") String imei2, @Field("app_type") String appType,
                                                         @Field("serial_number") String serialNumber, @Field("zteStatus") String zteStatus,
                                                         @Field("app_key") String appKey);

    /** Records an uploaded file name as the retailer's signature. */
    @FormUrlEncoded
    @POST("update_retailer_signature")
    Call<CommonPost> update_retailer_signature(@Field("signature_pic") String signaturePic, @Field("signature_name") String signatureName,
                                               @Field("account_id") String accountId, @Field("mpin") String mpin,
                                               @Field("api_key") String apiKey);

    /** Records an uploaded file name as the customer's signature. */
    @FormUrlEncoded
    @POST("update_customer_signature")
    Call<CommonPost> update_customer_signature(@Field("signature_pic") String signaturePic, @Field("signature_name") String signatureName,
                                               @Field("account_id") String accountId, @Field("customer_id") String customerId,
                                               @Field("mpin") String mpin, @Field("api_key") String apiKey);

    // upload/ (RetrofitClient2)

    @Multipart
    @POST("update_retailer_signature")
    Call<CommonPost> update_retailer_signature(@Part MultipartBody.Part signaturePic, @Part("signature_name") RequestBody signatureName,
                                               @Part("account_id") RequestBody accountId, @Part("mpin") RequestBody mpin,
                                               @Part("product_id") RequestBody productId, @Query("api_key") String apiKey);

    @Multipart
    @POST("update_customer_signature")
    Call<CommonPost> update_customer_signature(@Part MultipartBody.Part signaturePic, @Part("signature_name") RequestBody signatureName,
                                               @Part("account_id") RequestBody accountId, @Part("mpin") RequestBody mpin,
                                               @Part("product_id") RequestBody productId, @Query("api_key") String apiKey);

    // emm/ (RetrofitClient3)

    @FormUrlEncoded
    @POST("generate_code")
    Call<QRPost> generate_code(@Field("checksum") String checksum, @Field("account_id") String accountId,
                               @Field("mpin") String mpin, @Field("customer_id") String customerId,
                               @Field("product_id") String productId, @Field("api_key") String apiKey);

    // micromdm/ (RetrofitClient5)

    @FormUrlEncoded
    @POST("generate_code")
    Call<AppleQRPost> generate_code(@Field("checksum") String checksum, @Field("account_id") String accountId,
                                    @Field("mpin") String mpin, @Field("customer_id") String customerId,
                                    @Field("api_key") String apiKey);
}
