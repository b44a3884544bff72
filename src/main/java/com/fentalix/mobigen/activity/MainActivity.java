/*
 * Runs the main dashboard after login. onCreate reads the stored session values (MPIN, AccountID,
 * AuthToken), shows a PIN dialog, wires every tile and button to its screen, and then starts three
 * things in order: the Play in-app update check, the balance and counter request, and the
 * advertisement request. The two Retrofit requests share the session fields and the progressLayout
 * overlay. Every outcome of the advertisement request ends in loadBanner, which fills the image
 * slider. playstoreAutoUpdate must run before OnSuccessListener because it creates
 * appUpdateInfoTask, and onResume re-attaches that check, reloads counters when the "Refresh" flag
 * is set, and recounts unread notifications.
 */
package com.fentalix.mobigen.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.fentalix.mobigen.Adapter.SliderAdapter;
import com.fentalix.mobigen.BuildConfig;
import com.fentalix.mobigen.Model.SliderData;
import com.fentalix.mobigen.R;
import com.fentalix.mobigen.api.RetrofitClient;
import com.fentalix.mobigen.api.advertise.BannerPost;
import com.fentalix.mobigen.api.advertise.BannerResult;
import com.fentalix.mobigen.api.balance.BalancePost;
import com.fentalix.mobigen.api.balance.BalanceResult;
import com.fentalix.mobigen.db.DatabaseClient;
import com.fentalix.mobigen.util.AdvertiseDialog;
import com.fentalix.mobigen.util.CommonUtil;
import com.fentalix.mobigen.util.SharedPrefs;
import com.fentalix.mobigen.util.UpdateMeeDialog;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the callback interfaces of AdvertiseDialog and MPinDialog; onAdvertiseCallback closes
 * the advertisement popup held in advertiseDialog.
 */
public class MainActivity extends AppCompatActivity implements AdvertiseDialog.AdvertiseCallback, MPinDialog.BannerCallback {

    /**
     * Request code for the three add-customer launches; onActivityResult reloads the counters only
     * when a result with this code comes back RESULT_OK with a true "Flag" extra.
     */
    private static final int ADD_RESULT = 10;
    /**
     * Stays null until playstoreAutoUpdate creates it, and may stay null if that call throws,
     * which is why the install listener, the snackbar action and onDestroy all check it first.
     */
    private AppUpdateManager appUpdateManager = null;
    private AppCompatButton add_iphone, add_customer, profile, add_customer_expert, customer_list, top_up, m_pin, help, logout, SendAdvertisement, SupportGuidelines, multiple_lock_unlock_list;
    private TextView retailer_name, Message, iRemoveProfile;
    private TextView MS, MSE, MSApple, Inactive, Install, Locked, Unlocked, Uninstall, Balance, IphoneMLBalance, notification_bag;
    private LinearLayout progressLayout, linearRemoveAppleProfile;
    /**
     * Start as empty strings and are overwritten from SharedPrefs in onCreate; both network
     * requests read these fields, so an MPIN taken from the intent also applies to them.
     */
    private String MPIN = "", AccountID = "", AuthToken = "";
    private CommonUtil commonUtil;
    FirebaseDatabase firebaseDatabase;
    DatabaseReference databaseReference;
    private ImageView notification, notification_keygen, simchange_keygen;
    Context context;
    private SwipeRefreshLayout SwipeRefresh;
    /**
     * Set once by playstoreAutoUpdate and reused by every OnSuccessListener call, so later resumes
     * check the same info result rather than asking Play again.
     */
    private Task<AppUpdateInfo> appUpdateInfoTask;
    /**
     * Holds the advertisement popup after a successful banner response so onAdvertiseCallback can
     * dismiss it; null until then.
     */
    private AdvertiseDialog advertiseDialog;
    /**
     * Clickable tiles that open filtered lists; the counters shown inside them are the TextViews
     * filled by RetailerAccountBalance.
     */
    private LinearLayout inactive,install,locked,unlocked,uninstall;
    private SliderView sliderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newdashboard);
        context = this;
        commonUtil= new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        SwipeRefresh = findViewById(R.id.SwipeRefresh);

        Balance = findViewById(R.id.Balance);
        IphoneMLBalance = findViewById(R.id.IphoneMLBalance);

        MS = findViewById(R.id.MS);
        MSE = findViewById(R.id.MSE);
        MSApple = findViewById(R.id.MSApple);

        Inactive = findViewById(R.id.Inactive);
        Install = findViewById(R.id.Install);
        Locked = findViewById(R.id.Locked);
        Unlocked = findViewById(R.id.Unlocked);
        Uninstall = findViewById(R.id.Uninstall);

        add_iphone = findViewById(R.id.add_iphone);
        add_customer = findViewById(R.id.add_customer);
        add_customer_expert = findViewById(R.id.add_customer_expert);
        customer_list = findViewById(R.id.customer_list);
        multiple_lock_unlock_list = findViewById(R.id.multiple_lock_unlock_list);
        top_up = findViewById(R.id.top_up);
        profile = findViewById(R.id.profile);
        m_pin = findViewById(R.id.m_pin);
        SendAdvertisement = findViewById(R.id.SendAdvertisement);
        logout = findViewById(R.id.logout);
        retailer_name = findViewById(R.id.retailer_name);

        inactive = findViewById(R.id.inactive);
        install = findViewById(R.id.install);
        locked = findViewById(R.id.locked);
        unlocked = findViewById(R.id.unlocked);
        uninstall = findViewById(R.id.uninstall);
        linearRemoveAppleProfile = findViewById(R.id.linearRemoveAppleProfile);

        notification = findViewById(R.id.notification);
        notification_keygen = findViewById(R.id.notification_keygen);
        simchange_keygen = findViewById(R.id.simchange_keygen);
        notification_bag = findViewById(R.id.notification_bag);
        progressLayout = findViewById(R.id.progressLayout);
        iRemoveProfile = findViewById(R.id.iRemoveProfile);

        // The overlay starts hidden; RetailerAccountBalance shows it and both request callbacks
        // hide it again.
        progressLayout.setVisibility(View.GONE);

        help = findViewById(R.id.help);
        SupportGuidelines = findViewById(R.id.SupportGuidelines);
        Message = findViewById(R.id.Message);

        MPIN = SharedPrefs.getStringValue("MPIN", getApplicationContext());
        AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());
        AuthToken = SharedPrefs.getStringValue("AuthToken", getApplicationContext());

        String Fullname = SharedPrefs.getStringValue("Fullname", getApplicationContext());
        retailer_name.setText(Fullname);

        // Kept in the ChangeMpin field for the life of the activity; false when the caller passed
        // no such extra.
        ChangeMpin = getIntent().getBooleanExtra("ChangeMpin", false);

        // An "Mpin" intent extra replaces the stored PIN, and because MPIN is a field, the later
        // balance and advertisement requests also send this value.
        if (getIntent().hasExtra("Mpin")) {
            MPIN = getIntent().getStringExtra("Mpin");
        }

        // With no PIN yet the user is asked to set one, otherwise to enter it; both dialogs are
        // non-cancelable, so back presses and outside taps cannot skip them.
        if (MPIN.isEmpty()) {
            final SetMPinDialog mPinDialog = new SetMPinDialog(this);
            mPinDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            mPinDialog.setCancelable(false);
            mPinDialog.show();
        } else {
            final MPinDialog mPinDialog = new MPinDialog(this);
            mPinDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            mPinDialog.setCancelable(false);
            mPinDialog.show();
        }

        // Each status tile opens CustomerListActivity with an extra: "index" 0 here, 1 for install
        // and 3 for uninstall, "lockindex" 1 for locked and 0 for unlocked, and "appleIndex" 1 for
        // the removed-profile tile.
        inactive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CustomerListActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });

        install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CustomerListActivity.class);
                intent.putExtra("index", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });

        uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CustomerListActivity.class);
                intent.putExtra("index", 3);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });

        // Unlike the other tiles this launch sets no transition animation.
        linearRemoveAppleProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CustomerListActivity.class);
                intent.putExtra("appleIndex", 1);
                startActivity(intent);
            }
        });

        locked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CustomerListActivity.class);
                intent.putExtra("lockindex", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });

        unlocked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CustomerListActivity.class);
                intent.putExtra("lockindex", 0);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });

        // The three add buttons start the same AddCustomerActivity with EDIT false and differ only
        // in app_type: "2" here, "0" for add_customer and "1" for add_customer_expert.
        add_iphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AddCustomerActivity.class);
                intent.putExtra("EDIT", false);
                intent.putExtra("app_type", "2");
                // Started for a result so onActivityResult can reload the counters once a customer
                // has been added.
                startActivityForResult(intent, ADD_RESULT);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });

        add_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AddCustomerActivity.class);
                intent.putExtra("EDIT", false);
                intent.putExtra("app_type", "0");
                startActivityForResult(intent, ADD_RESULT);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });

        add_customer_expert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AddCustomerActivity.class);
                intent.putExtra("EDIT", false);
                intent.putExtra("app_type", "1");
                startActivityForResult(intent, ADD_RESULT);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });

        // Opens the list with no filter extras, unlike the status tiles above.
        customer_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CustomerListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });

        multiple_lock_unlock_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MultipleLockUnlockList.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });

        top_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, TopUpHistoryActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });

        // Here, unlike the startup dialog, the set-PIN dialog is left cancelable, so the user may
        // back out of changing the PIN.
        m_pin.setOnClickListener((view) -> {
            SetMPinDialog mPinDialog = new SetMPinDialog(MainActivity.this);
            mPinDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            mPinDialog.show();
        });

        SendAdvertisement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AdvertisementActivity.class);
                intent.putExtra("index", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, HelpActivity.class);
                intent.putExtra("index", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });

        SupportGuidelines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SupportActivity.class);
                intent.putExtra("index", 2);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });

        // Logout is confirmed first; the dialog cannot be dismissed by an outside tap, and "No"
        // has a null listener, so it only closes the dialog.
        logout.setOnClickListener((view) -> {
                new AlertDialog.Builder(MainActivity.this)
                        .setIcon(R.drawable.app_icon_)
                        .setTitle(getString(R.string.Logout))
                        .setMessage(getString(R.string.AreWantLogout))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                logout();
                            }
                        })
                        .setNegativeButton(getString(R.string.No), null)
                        .show();
        });

        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, EmiDueListActivity.class);
                startActivity(intent);
            }
        });

        // Subscribes to the topic only while "SUBSCRIBED" is unset; the flag is written only after
        // a successful subscribe, so a failed attempt is retried on the next onCreate, and logout
        // clears it so the next login subscribes again.
        if (!SharedPrefs.isBooleanSet(getApplicationContext(), "SUBSCRIBED")) {
            FirebaseMessaging.getInstance().subscribeToTopic("NotificationsMobishield")
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                SharedPrefs.setABoolean(getApplicationContext(), "SUBSCRIBED", true);
                            }
                        }
                    });
        }

        notification_keygen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });

        simchange_keygen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SimChangeListActivity.class);
                startActivity(intent);
            }
        });

        // The spinner is switched off inside the balance request's callbacks and catch block, not
        // here.
        SwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SwipeRefresh.setRefreshing(true);
                RetailerAccountBalance();
            }
        });

        // Update check first, then counters, then banners; each of these starts work that
        // completes later, so their results may arrive in any order.
        playstoreAutoUpdate();
        RetailerAccountBalance();
        advertisement_show();
    }

    /*-- Clears the stored session and returns to the splash screen --*/
    private void logout() {
        SharedPrefs.setStringValue("Fullname", "", getApplicationContext());
        SharedPrefs.setStringValue("AccountID", "", getApplicationContext());
        SharedPrefs.setStringValue("MPIN", "", getApplicationContext());
        SharedPrefs.setStringValue("AuthToken", "", getApplicationContext());
        SharedPrefs.setABoolean(getApplicationContext(), "OTP_VERIFY", false);
        SharedPrefs.setABoolean(getApplicationContext(), "Refresh", false);
        SharedPrefs.setStringValue("RETAILER_QR_PIC", "", getApplicationContext());
        SharedPrefs.setABoolean(getApplicationContext(), "RETAILER_QR_UPDATE", false);
        SharedPrefs.setStringValue("RETAILER_SIGNATURE_PIC", "", getApplicationContext());
        SharedPrefs.setABoolean(getApplicationContext(), "RETAILER_SIGNATURE_UPDATE", false);
        SharedPrefs.setStringValue("RETAILER_NUMBER", "", getApplicationContext());
        // Clearing SUBSCRIBED makes the next session subscribe to the messaging topic again.
        SharedPrefs.setABoolean(getApplicationContext(), "SUBSCRIBED", false);

        // finish removes the dashboard from the back stack so the user cannot navigate back into
        // it after logout.
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    /**
     * Requests the advertisement for this AccountID and MPIN. Every branch ends in loadBanner,
     * with the server list only on a "success" response that carries at least one item; any other
     * outcome, a thrown exception or a network failure passes null, so the default slides are
     * shown.
     */
    private void advertisement_show() {
        try {
            RetrofitClient.getPostService().advertisement_show("", AccountID, MPIN, "YOUR_DEVICE_ID")
                    .enqueue(new Callback<BannerPost>() {
                        @Override
                        public void onResponse(Call<BannerPost> call, Response<BannerPost> response) {
                            try {
                                // Hides the shared overlay, which may also hide it while the
                                // balance request is still running.
                                progressLayout.setVisibility(View.GONE);
                                Log.e("RESPONSE", String.valueOf(response.isSuccessful()));
                                Log.e("RESPONSE", response.message());
                                if (response.isSuccessful()) {
                                    // A successful HTTP response can still carry a null body; the
                                    // resulting exception on the next line is caught below and
                                    // leads to the default banners.
                                    BannerPost bannerPost = response.body();
                                    if (bannerPost.getResponse() != null) {
                                        Log.e("RESPONSE", bannerPost.getResponse());
                                        Log.e("RESPONSE", bannerPost.getMessage());
                                        if (bannerPost.getResponse().equalsIgnoreCase("success")) {
                                            // The popup uses only the first item and is shown only
                                            // when it has a banner image, but the slider is loaded
                                            // from the list either way.
                                            if (bannerPost.getData() != null && bannerPost.getData().size() > 0) {
                                                if (bannerPost.getData().get(0).getBanner_image() != null) {
                                                    advertiseDialog = new AdvertiseDialog(MainActivity.this, bannerPost.getData().get(0));
                                                    advertiseDialog.setCancelable(true);
                                                    // A transparent window background lets the dialog's
                                                    // own layout shape what is visible.
                                                    advertiseDialog.getWindow().setBackgroundDrawableResource(
                                                            android.R.color.transparent
                                                    );
                                                    advertiseDialog.show();
                                                }
                                                loadBanner(bannerPost.getData());
                                            } else {
                                                loadBanner(null);
                                            }
                                        } else {
                                            loadBanner(null);
                                        }
                                    } else {
                                        loadBanner(null);
                                    }
                                } else {
                                    loadBanner(null);
                                }
                            } catch (Exception ex) {
                                Log.e("RESPONSE", "RESPONSE" + ex.getMessage());
                                loadBanner(null);
                            }
                        }

                        @Override
                        public void onFailure(Call<BannerPost> call, Throwable t) {
                            Log.e("RESPONSE", "RESPONSE" + t.getMessage());
                            loadBanner(null);
                        }
                    });
        } catch (Exception ex) {
            Log.e("RESPONSE", "RESPONSE" + ex.getMessage());
            loadBanner(null);
        }
    }

    /**
     * Does nothing while MPIN is empty. Otherwise it shows the overlay and posts the request with
     * an empty checksum, the string "10" as balance and 10 as lowbalance. On a "success" response
     * with data it fills the points and counter fields from the first item. For any other result
     * it shows a toast, and it logs out when a non-success response has status "200".
     */
    private void RetailerAccountBalance() {
        try {
            if (!MPIN.isEmpty()) {
                progressLayout.setVisibility(View.VISIBLE);
                Message.setText(getString(R.string.PleaseWaitCheckingBalance));

                String checksum = "";
                String balance = "10";
                int lowbalance = 10;

                RetrofitClient.getPostService().getRetailerAccountBalance(checksum, AccountID, AuthToken, MPIN, lowbalance, balance, "YOUR_DEVICE_ID")
                        .enqueue(new Callback<BalancePost>() {
                            @Override
                            public void onResponse(Call<BalancePost> call, Response<BalancePost> response) {
                                try {
                                    // Stops the pull-to-refresh spinner whether the request came
                                    // from a swipe or not; the check simply skips the call when no
                                    // refresh is showing.
                                    if (SwipeRefresh.isRefreshing()) {
                                        SwipeRefresh.setRefreshing(false);
                                    }

                                    progressLayout.setVisibility(View.GONE);
                                    if (response.isSuccessful()) {
                                        BalancePost balancePost = response.body();
                                        if (balancePost.getResponse() != null) {
                                            if (balancePost.getResponse().equalsIgnoreCase("success")) {
                                                if (balancePost.getData() != null && balancePost.getData().size() > 0) {

                                                    // downloadApk shows the update dialog only when
                                                    // latestVersion is greater than VERSION_CODE. This
                                                    // runs before the counters are filled in.
                                                    downloadApk(balancePost.getData().get(0).getUrl(), balancePost.getData().get(0).getLatestVersion());

                                                    // All values come from the first data item only; any
                                                    // further items in the list are ignored.
                                                    Balance.setText(balancePost.getData().get(0).getProduct1_point());
                                                    IphoneMLBalance.setText(balancePost.getData().get(0).getProduct2_point());

                                                    MS.setText(balancePost.getData().get(0).getProduct1());
                                                    MSE.setText(balancePost.getData().get(0).getProduct2());
                                                    MSApple.setText(balancePost.getData().get(0).getProduct3());

                                                    Inactive.setText(balancePost.getData().get(0).getInactive());
                                                    Install.setText(balancePost.getData().get(0).getInstall());
                                                    Locked.setText(balancePost.getData().get(0).getPunonlock());
                                                    Unlocked.setText(balancePost.getData().get(0).getPunonregister());
                                                    Uninstall.setText(balancePost.getData().get(0).getUninstall());
                                                    iRemoveProfile.setText(balancePost.getData().get(0).getRemoved_apple_profile());

                                                    // Clearing "Refresh" only on full success means a
                                                    // failed load leaves a true flag in place, so the
                                                    // next onResume tries again.
                                                    SharedPrefs.setABoolean(getApplicationContext(), "Refresh", false);
                                                } else {
                                                    Toast.makeText(MainActivity.this, balancePost.getMessage(), Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                // Reached for a non-"success" response. A status of
                                                // "200" clears the session and returns to the splash
                                                // screen; a null status throws, and the catch below
                                                // turns that into an "Exception - " toast.
                                                if (balancePost.getStatus().equals("200")) {
                                                    logout();
                                                    Toast.makeText(MainActivity.this, "Please Login Again", Toast.LENGTH_LONG).show();
                                                } else {
                                                    Toast.makeText(MainActivity.this, balancePost.getMessage(), Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        } else {
                                            Toast.makeText(MainActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        // For HTTP errors the toast shows the HTTP reason phrase,
                                        // not a server message.
                                        Toast.makeText(MainActivity.this, response.message(), Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception ex) {
                                    Toast.makeText(MainActivity.this, "Exception - " + ex.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<BalancePost> call, Throwable t) {
                                if (SwipeRefresh.isRefreshing()) {
                                    SwipeRefresh.setRefreshing(false);
                                }

                                progressLayout.setVisibility(View.GONE);
                                Toast.makeText(MainActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                            }
                        });
            }
        } catch (Exception ex) {
            // This path covers exceptions thrown while building or enqueuing the call, before any
            // callback runs.
            if (SwipeRefresh.isRefreshing()) {
                SwipeRefresh.setRefreshing(false);
            }

            progressLayout.setVisibility(View.GONE);
            Toast.makeText(MainActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Receives Play install-state updates for the flexible update. DOWNLOADED offers the snackbar
     * to finish installing, INSTALLED and FAILED unregister the listener, INSTALLING only shows a
     * toast, and any other state, such as downloading, is ignored.
     */
    InstallStateUpdatedListener listener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                Toast.makeText(getApplicationContext(), getString(R.string.DOWNLOADED), Toast.LENGTH_LONG).show();
                popupSnackbarForCompleteUpdate();
            } else if (state.installStatus() == InstallStatus.INSTALLED) {
                Toast.makeText(getApplicationContext(), getString(R.string.INSTALLED), Toast.LENGTH_LONG).show();
                if (appUpdateManager != null) {
                    // Inside the anonymous class "this" is the listener itself, so this call and
                    // the one in the FAILED branch remove the same object.
                    appUpdateManager.unregisterListener(this);
                }
            } else if(state.installStatus() == InstallStatus.INSTALLING) {
                Toast.makeText(getApplicationContext(), getString(R.string.INSTALLING), Toast.LENGTH_LONG).show();
            } else if (state.installStatus() == InstallStatus.FAILED) {
                Toast.makeText(getApplicationContext(), getString(R.string.FAILED), Toast.LENGTH_LONG).show();
                if (appUpdateManager != null) {
                    appUpdateManager.unregisterListener(listener);
                }
            }
        }
    };

    /**
     * The listener is registered before any update flow can start so that state changes from a
     * flexible download reach it. If creation throws, appUpdateInfoTask stays null and later
     * OnSuccessListener calls end in their own catch.
     */
    private void playstoreAutoUpdate(){
        try {
            appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
            appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
            appUpdateManager.registerListener(listener);
            OnSuccessListener();
        } catch (Exception ex) {
            Log.e("Exception 2 : ", ex.getMessage());
        }
    }

    /**
     * Each call adds another success listener to the same task; once the task has completed, a
     * newly added listener runs right away, so every resume repeats the availability check and may
     * start the flow again.
     */
    private void OnSuccessListener(){
        try {
            appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
                // A new update starts the flexible flow only if Play allows that type; request
                // code 100 is what onActivityResult checks for.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.FLEXIBLE,
                                MainActivity.this,
                                100);
                    } catch (Exception ex) {
                        Log.e("Exception 1 : ", ex.getMessage());
                    }
                } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.FLEXIBLE,
                                MainActivity.this,
                                100);
                    } catch (Exception ex) {
                        Log.e("Exception 1 : ", ex.getMessage());
                    }
                }
            });
        } catch (Exception ex) {
            Log.e("Exception 3 : ", ex.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (appUpdateManager != null) {
                // Unregistering here stops install-state callbacks from reaching a destroyed
                // activity.
                appUpdateManager.unregisterListener(listener);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void popupSnackbarForCompleteUpdate() {
        // The snackbar is anchored to the view with id drawer and stays until the user acts on it
        // or it is dismissed.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.drawer), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", view -> {
            if (appUpdateManager != null) {
                // completeUpdate asks Play Core to install the downloaded update, which restarts
                // the app.
                appUpdateManager.completeUpdate();
            }
        });
        snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_green_dark));
        snackbar.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the update-flow request code; any result other than RESULT_OK, including the user
        // cancelling, shows the failure toast.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(getApplicationContext(), getString(R.string.AutoUpdateSuccess), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.AutoUpdateFailed), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == ADD_RESULT && resultCode == RESULT_OK && data != null) {
            boolean flag = data.getBooleanExtra("Flag", false);
            if (flag) {
                RetailerAccountBalance();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the update check again on every resume; on the first start this follows the call
        // already made from playstoreAutoUpdate in onCreate.
        OnSuccessListener();
        // Counters are reloaded only while "Refresh" is true; a successful load sets it back to
        // false.
        if (SharedPrefs.isBooleanSet(getApplicationContext(), "Refresh")) {
            RetailerAccountBalance();
        }

        getNotificationByRead();
    }

    /**
     * Counts unread notifications with a direct DAO query on the calling thread and shows the
     * count, for example "3" for three unread rows. A null or empty result and any exception all
     * show "0".
     */
    public void getNotificationByRead() {
        try {
            List<?> notificationsList = DatabaseClient.getInstance(getApplicationContext())
                    .getAppDatabase()
                    .notificationDAO()
                    .getNotificationByRead(false);
            if (notificationsList != null && notificationsList.size() > 0) {
                notification_bag.setText("" + notificationsList.size());
            } else {
                notification_bag.setText("0");
            }
        } catch (Exception ex) {
            notification_bag.setText("0");
        }
    }

    /**
     * advertiseDialog is null until an advertisement popup has been built, and dismiss is skipped
     * if it is already closed.
     */
    @Override
    public void onAdvertiseCallback() {
        if (advertiseDialog != null) {
            if (advertiseDialog.isShowing()) {
                advertiseDialog.dismiss();
            }
        }
    }

    private boolean ChangeMpin = false;
    /**
     * Reused across loadBanner calls and cleared at the start of each, so slides never pile up
     * from earlier responses.
     */
    private ArrayList<SliderData> sliderDataArrayList = new ArrayList<>();

    @Override
    public void onBannerCallback() {
    }

    /**
     * With null, shows three fixed default images through an adapter built with false. With a
     * list, takes up to four card images from the first item, skipping null ones, and builds the
     * adapter with true. For example, only card_image_0 and card_image_2 set gives two slides. If
     * all four are null the slider is left as it was.
     */
    private void loadBanner(ArrayList<BannerResult> arrayList) {
        // Looked up on every call rather than once in onCreate.
        sliderView = findViewById(R.id.slider);
        sliderDataArrayList.clear();
        if(arrayList == null) {
            sliderDataArrayList.add(new SliderData("https://storage.banners.example/image/Banner_01.png"));
            sliderDataArrayList.add(new SliderData("https://storage.banners.example/image/Banner_02.png"));
            sliderDataArrayList.add(new SliderData("https://storage.banners.example/image/Banner_03.png"));
            SliderAdapter sliderAdapter = new SliderAdapter(MainActivity.this, sliderDataArrayList, false);
            // Both branches cycle automatically every 3 seconds; only the server branch also makes
            // the slider visible.
            sliderView.setAutoCycleDirection(0);
            sliderView.setSliderAdapter(sliderAdapter);
            sliderView.setScrollTimeInSec(3);
            sliderView.setAutoCycle(true);
            sliderView.startAutoCycle();
        } else {
            if (arrayList.get(0).getCard_image_0() != null)
                sliderDataArrayList.add(new SliderData(arrayList.get(0).getCard_image_0()));

            if (arrayList.get(0).getCard_image_1() != null)
                sliderDataArrayList.add(new SliderData(arrayList.get(0).getCard_image_1()));

            if (arrayList.get(0).getCard_image_2() != null)
                sliderDataArrayList.add(new SliderData(arrayList.get(0).getCard_image_2()));

            if (arrayList.get(0).getCard_image_3() != null)
                sliderDataArrayList.add(new SliderData(arrayList.get(0).getCard_image_3()));

            // The slider is replaced only when at least one image was found; otherwise its current
            // adapter and visibility stay unchanged.
            if(sliderDataArrayList.size() > 0) {
                sliderView.setVisibility(View.VISIBLE);
                SliderAdapter sliderAdapter = new SliderAdapter(MainActivity.this, sliderDataArrayList, true);
                sliderView.setAutoCycleDirection(0);
                sliderView.setSliderAdapter(sliderAdapter);
                sliderView.setScrollTimeInSec(3);
                sliderView.setAutoCycle(true);
                sliderView.startAutoCycle();
            }
        }
    }

    /**
     * Firebase is initialised and databaseReference is pointed at the "version" node here; getdata
     * depends on that reference being set first.
     */
    private void ForceUpdate() {
        Log.e("FCM : ", "ForceUpdate");
        FirebaseApp.initializeApp(this);
        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference("version");
        getdata();
    }

    /**
     * Shows UpdateMeeDialog with the server-supplied Url only when latestVer is greater than this
     * build's VERSION_CODE. At or below it nothing happens.
     */
    private void downloadApk(String Url, int latestVer) {
        // For example, latestVer 42 against a VERSION_CODE of 41 opens the dialog, while 41 or 0
        // does nothing.
        if (latestVer > BuildConfig.VERSION_CODE) {
            String package_name = getApplicationContext().getPackageName();
            UpdateMeeDialog updateMeeDialog = new UpdateMeeDialog();
            updateMeeDialog.showUpdateDialog(MainActivity.this, package_name, Url);
        }
    }

    /**
     * Reads the "version" node through databaseReference, so ForceUpdate must have set that field
     * before this call.
     */
    private void getdata() {
        Log.e("FCM : ", "getdata");
        // addValueEventListener fires once with the current value and again on every later change
        // while it stays registered. Each firing with a value above VERSION_CODE opens a new dialog.
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    // A missing node or a null value is skipped, so no dialog is shown.
                    if (snapshot.exists()) {
                        if (snapshot.getValue() != null) {
                            // Firebase returns whole numbers as Long. A non-integer value would
                            // throw ClassCastException here, which is caught and printed below.
                            // intValue keeps only the low 32 bits of larger values.
                            int version = ((Long) snapshot.getValue()).intValue();
                            Log.e("FCM : ", "onDataChange - " + version);
                            Log.e("FCM : ", "onDataChange - " + BuildConfig.VERSION_CODE);
                            // For example, a stored 42 against a VERSION_CODE of 41 opens the
                            // dialog, and 41 or lower does nothing.
                            if (version > BuildConfig.VERSION_CODE) {
                                String package_name = getApplicationContext().getPackageName();
                                UpdateMeeDialog updateMeeDialog = new UpdateMeeDialog();
                                // Unlike downloadApk, which uses a server-supplied URL, this
                                // dialog always links to the store page for this app's own
                                // package.
                                updateMeeDialog.showUpdateDialog(MainActivity.this, package_name, "market://details?id=" + package_name);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // A read that is cancelled, such as one denied by the database rules, is only
                // logged, and no dialog is shown.
                Log.e("FCM : ", "onCancelled - " + error.getMessage());
            }
        });
    }
}
