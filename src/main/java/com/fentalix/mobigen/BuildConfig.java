package com.fentalix.mobigen;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fentalix.mobigen";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.0";
  public static final String AADHAARPIC1 = "https://backend.vendor.example/images/10/customer_aadhar/";
  public static final String AADHAARPIC2 = "https://backend.vendor.example/images/10/customer_aadhar/";
  public static final String AGREEMENT = "https://backend.vendor.example/pdf-aggrement/";
  public static final String Authorization = "YOUR_AUTHORIZATION_KEY";
  public static final String BANNER = "https://backend.vendor.example/images/10/banners/";
  public static final String Base_URL = "https://backend.vendor.example/country/";
  public static final String Base_URL_2 = "https://backend.vendor.example/upload/";
  public static final String Base_URL_3 = "https://backend.vendor.example/emm/";
  public static final String Base_URL_4 = "https://backend.vendor.example/antitheft/";
  public static final String Base_URL_5 = "https://backend.vendor.example/micromdm/";
  public static final String CARD = "https://backend.vendor.example/images/10/banners/";
  public static final String PANPIC = "https://backend.vendor.example/images/10/customer_pan/";
  public static final String PROFILE = "https://backend.vendor.example/images/10/customer_profile/";
  public static final String QRRETAILER = "https://backend.vendor.example/images/10/retailer_qr/";
  public static final String QR_APPLE = "https://backend.vendor.example/micromdm/mdm_server/";
  public static final String QR_URL = "https://backend.vendor.example/images/mobishield_lock_qrcode_other.png";
  public static final String QR_URL_OTHER = "https://backend.vendor.example/MobileApps/EMM/mobishield_emm.png";
  public static final String RETAILER_SIGNATURE = "https://backend.vendor.example/images/10/retailer_signature/";
  public static final String SIGNATURE = "https://backend.vendor.example/images/10/customer_signature/";
  public static final String WEB_SUPPORT = "https://backend.vendor.example/processfaq1";
}
