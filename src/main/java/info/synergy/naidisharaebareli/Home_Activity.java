/*
 * Gates app start: it records the device IMEI and location in the shared ApplicationController,
 * requires GPS to be on, and then decides which screen the user reaches. When online, background
 * tasks run one after another: Update checks the app version with the server, Auth looks the IMEI
 * up as an admin, and Registration fetches the employee profile for the stored mobile number. Each
 * result leads to MainActivity, Registration_Activity, an update dialog or a retry. When offline,
 * after five seconds a registered profile kept in the "detail" preferences is loaded into the
 * controller and MainActivity opens; otherwise a reload dialog shows. Alongside this, a GCM
 * registration service is started, and the token it broadcasts is sent to the server.
 */
package info.synergy.naidisharaebareli;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import info.synergy.naidisharaebareli.Notification.GCMRegistrationIntentService;
import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the LocationListener for both GPS and network updates, so every fix lands in
 * onLocationChanged and is copied into the controller.
 */
public class Home_Activity extends Activity implements LocationListener {
    
    
    Animation slide_in_left, slide_out_right;
    ViewFlipper viewFlipper;
    SharedPreferences prefs;
    String mobile_one, name, school_name, desg, block_name;
    /**
     * Both stay 0 until a cached fix or the first update arrives.
     */
    double latitude = 0, longitude = 0;
    Dialog dialog;

    private ApplicationController appController;
    String mImeiNumber;
    Typeface type;
    AsyncTask<Void, Void, Void> mRegisterTask;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Copy of preference "ID", read once in onCreate; a value containing "1" marks a device with a
     * stored registration, and the default "0" does not.
     */
    String flag;
    /**
     * Filled by Registration from the first server record, then pushed into the controller and
     * preferences.
     */
    String tcode, tname, tblock, tschool, tmobile, tdesign, tgender, internet_msg;

    public static String email, name_gcm;
    private LocationManager locationManager;
    String provider;
    boolean enabledGPS;
    Location location = null;
    Location location1 = null;
    /**
     * Set to false when Auth finds no admin for this IMEI.
     */
    boolean authadmin = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_actitivty);
        // Lets every operation run on the main thread without StrictMode flagging it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        MultiDex.install(Home_Activity.this);

        getActionBar().hide();
        // The "detail" preferences are shared with Registration, which writes NAME, BLOCK, SCHOOL
        // and DESG back here; any key not yet written reads as "0".
        prefs = getSharedPreferences("detail",
                Context.MODE_PRIVATE);

        flag = prefs.getString("ID", "0");
        mobile_one = prefs.getString("MO", "0");
        block_name = prefs.getString("BLOCK", "0");
        name = prefs.getString("NAME", "0");
        school_name = prefs.getString("SCHOOL", "0");
        desg = prefs.getString("DESG", "0");

        ApplicationController.getInstance();
        appController = (ApplicationController) getApplication();
        type = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Medium.ttf");
        getIMEI();
        // The version value "V10" is what Update and Registration send as VER; the version slot
        // itself is overwritten later by COUNT, LstOrdr or "0", depending on the route taken.
        appController.setversion("1.2.4");
        appController.setversion_value("V10");
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Read only once; if GPS is off, both the online and the offline branch show the settings
        // alert instead of continuing.
        enabledGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Criteria criteria = new Criteria();
        provider = locationManager.getBestProvider(criteria, false);
        // A cached GPS fix is applied at once, and updates with 0 ms and 0 m thresholds keep
        // arriving until onDestroy removes them.
        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            appController.setlatitude(latitude);
            appController.setlongitude(longitude);
            onLocationChanged(location);
        } else {
            // The network provider is consulted and subscribed only when GPS has no cached fix; if
            // neither has one, the coordinates stay 0 until the first update.
            location1 = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
            if (location1 != null) {
                latitude = location1.getLatitude();
                longitude = location1.getLongitude();
                appController.setlatitude(latitude);
                appController.setlongitude(longitude);
                onLocationChanged(location1);
            }
        }
        // A null NetworkInfo (no active network) takes the offline branch.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if (!enabledGPS) {
                showSettingsAlert();
            } else {
                // Device and manifest checks run before Update starts the online chain Update,
                // then Auth, then Registration.
                GCMRegistrar.checkDevice(Home_Activity.this);
                GCMRegistrar.checkManifest(Home_Activity.this);
                new Update().execute();
            }
        } else {
            if (!enabledGPS) {
                showSettingsAlert();
            } else {
                // Offline: continue with the stored profile, if registered
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {

                        // Registered devices skip the server: the profile saved by an earlier
                        // Registration is loaded, and the stored COUNT fills the controller's
                        // version slot.
                        if (flag.contains("1")) {
                            appController.setCustomerPhoneNo(mobile_one);
                            appController.setCustomerName(name);
                            appController.setCommandId(desg);
                            appController.setDropAddress(block_name);
                            appController.setPickAddress(school_name);
                            prefs = getSharedPreferences("detail",
                                    Context.MODE_PRIVATE);
                            String st = prefs.getString("COUNT", "0");
                            appController.setversion(st);
                            Context context = getApplicationContext();
                            Intent registerIntent = new Intent(context,
                                    MainActivity.class);
                            startActivity(registerIntent);
                            finish();
                        } else {
                            // Unregistered devices cannot proceed offline, so the reload dialog is
                            // posted on the main-thread handler.
                            h.post(myRunnableinternet);
                        }

                    }
                }, 5000);
            }
        }

        // Handles both GCM broadcasts; only the success action leads to any work.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(GCMRegistrationIntentService.REGISTRATION_SUCCESS)) {

                    final String getToken = intent.getStringExtra("token");
                    // The token from a successful registration broadcast is kept as the GSIM ID and
                    // sent to the server for the stored mobile number, off the UI thread (the
                    // retries wait between attempts). An error broadcast changes nothing.
                    appController.setGSIMID(getToken);
                    mRegisterTask = new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            ServerUtilities.register(getApplicationContext(), mobile_one, getToken);
                            return null;
                        }
                    };
                    // THREAD_POOL_EXECUTOR lets the token upload run beside the
                    // Update/Auth/Registration tasks, which use the default serial executor,
                    // instead of waiting behind them.
                    mRegisterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (intent.getAction().equals(GCMRegistrationIntentService.REGISTRATION_ERROR)) {

                }

            }
        };
        // The same receiver is registered for both actions; the single unregisterReceiver call in
        // onDestroy removes both filters.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter(GCMRegistrationIntentService.REGISTRATION_SUCCESS));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter(GCMRegistrationIntentService.REGISTRATION_ERROR));
        // The registration service starts only when Play Services report SUCCESS; otherwise a
        // toast explains why, and no token is ever sent.
        final int ab = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        if (ab != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(ab)) {
                Toast.makeText(getApplicationContext(),
                        "Google Play Service is not install/enabled in this device!", Toast.LENGTH_LONG).show();
                GooglePlayServicesUtil.showErrorNotification(ab, getApplicationContext());
            } else {
                Toast.makeText(getApplicationContext(),
                        "This device does not support for Google Play Service!", Toast.LENGTH_LONG).show();
            }
        } else {
            Intent itent = new Intent(this, GCMRegistrationIntentService.class);
            startService(itent);
        }


    }

    @Override
    protected void onDestroy() {
        // Stops the zero-interval location updates requested in onCreate, so no fix arrives after
        // the activity is gone.
        locationManager.removeUpdates(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Created with the activity on the main thread, so runnables posted to it can build dialogs.
     */
    final Handler h = new Handler();

    /**
     * Sets the message before building the dialog, because slowInterenetConnectionDialog shows
     * whatever internet_msg holds.
     */
    final Runnable myRunnableinternet = new Runnable() {
        public void run() {
            internet_msg = "Please Check Your Internet Connection";
            slowInterenetConnectionDialog();
        }
    };

    /**
     * The dialog cannot be cancelled, so its reload button is the only way on; that button starts
     * a fresh Home_Activity and finishes this one, which repeats every check in onCreate.
     */
    private void slowInterenetConnectionDialog() {
        dialog = new Dialog(Home_Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.slow_inernet_connection);
        dialog.setTitle("Warning");
        dialog.setCancelable(false);
        dialog.show();

        TextView tv = (TextView) dialog
                .findViewById(R.id.textView_slow);
        tv.setText(internet_msg);

        Button bt = (Button) dialog
                .findViewById(R.id.button_reload_id);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getApplicationContext();
                Intent registerIntent = new Intent(context,
                        Home_Activity.class);
                dialog.dismiss();
                startActivity(registerIntent);
                finish();

            }
        });
    }

    /**
     * Reached after the settings screen opened by showSettingsAlert with request code 1. Both
     * result branches do the same thing: after 5 s, a registered device runs Registration and an
     * unregistered one opens Registration_Activity. GPS is not checked again, and Update and Auth
     * are not run.
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (flag.contains("1")) {
                        new Registration().execute();
                    } else {
                        Intent intent = new Intent(Home_Activity.this,
                                Registration_Activity.class);
                        startActivity(intent);
                        finish();
                    }
                }

            }, 5000);
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (flag.contains("1")) {
                        new Registration().execute();
                    } else {
                        Intent intent = new Intent(Home_Activity.this,
                                Registration_Activity.class);
                        startActivity(intent);
                        finish();
                    }
                }

            }, 5000);
        }

    }

    /**
     * The device ID is stored in the controller and also kept in mImeiNumber, which Auth sends as
     * its lookup key and Param reads back as IMEI.
     */
    private void getIMEI() {
        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        mImeiNumber = TelephonyMgr.getDeviceId();

        appController.setImei(mImeiNumber);
    }

    /**
     * Builds the Registration request, for example {"CN": mobile, "VER": "V10", "IMEI": id}; if a
     * put throws, the object built up to that point is sent.
     */
    private String Param(String s) {
        JSONObject my_obj = new JSONObject();
        try {
            my_obj.put("CN", s);
            my_obj.put("VER", appController.getversion_value().toString());
            my_obj.put("IMEI", appController.getImei());

        } catch (JSONException e) {

        }
        return my_obj.toString();
    }


    /**
     * Also called directly from onCreate with the cached fix, so the controller gets coordinates
     * before any update arrives.
     */
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        appController.setlatitude(latitude);
        appController.setlongitude(longitude);
        System.out.println(latitude);
    }

    public void onProviderDisabled(String provider) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * The dialog cannot be dismissed by Back. Settings opens the location settings for request
     * code 1, which continues in onActivityResult; Cancel finishes the activity, so nothing
     * further runs.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Home_Activity.this);
        alertDialog.setTitle("Turn on GPS");
        alertDialog.setMessage("GPS is not enabled. Do you want to go to Settings?");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 1);
                dialog.cancel();

            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Status -1 means no response, 1 means an update is required, 2 means current, and 3 means
     * unparsable JSON (an empty array too). Only 1 and 2 lead anywhere; after 3 or -1 a toast asks
     * to try again.
     */
    class Update extends AsyncTask<Void, Void, Integer> {
        int status = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Integer doInBackground(Void... urls) {

            JsonParser jsonParser = new JsonParser(Home_Activity.this);
            // The request body is {"VER": version value}, built by Paramversion.
            String res = jsonParser.executePost(Const.API_UPDATEINFO, Paramversion(appController.getversion_value().toString()));
            try {
                if (res != null) {
                    JSONArray jsonArray = new JSONArray(res);
                    JSONObject jsonObjectsloth;
                    if (res != null) {
                        // This tests the length of the response string, not the array, so a
                        // response of "[]" passes here and then throws on getJSONObject(0), ending
                        // in status 3.
                        if (res.length() > 0) {
                            jsonObjectsloth = jsonArray
                                    .getJSONObject(0);
                            // Any sAppVersion containing the digit 0 counts as update required;
                            // for example "0" and "10" both give status 1, while "1" gives status
                            // 2.
                            if (jsonObjectsloth.getString("sAppVersion")
                                    .contains("0")) {
                                status = 1;

                            } else {
                                status = 2;


                            }
                        } else {
                            status = 0;
                        }
                    }
                } else {
                    status = -1;
                }
            } catch (JSONException e) {
                status = 3;

            }

            return status;
        }

        @Override
        protected void onPostExecute(Integer status) {
            super.onPostExecute(status);
            switch (status) {
                // Status 0 would need a non-null empty response, which new JSONArray rejects
                // first, so this branch does nothing.
                case 0:

                    break;
                case 1:
                    dialogupdate();

                    break;
                case 2:

                    // Only a current version moves on to the admin check.
                    new Auth().execute();


                    break;
                case 3:
                case -1:
                    Toast.makeText(Home_Activity.this, "Slow Internet Connection. Try Again",
                            Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Builds the Auth request body {"IMEI": s}.
     */
    private String AdminParam(String s) {
        JSONObject my_obj = new JSONObject();
        try {
            my_obj.put("IMEI", s);

        } catch (JSONException e) {

        }
        return my_obj.toString();
    }

    /**
     * Builds the Update request body {"VER": s}.
     */
    private String Paramversion(String s) {
        JSONObject my_obj = new JSONObject();
        try {
            my_obj.put("VER", s);

        } catch (JSONException e) {

        }
        return my_obj.toString();
    }

    /**
     * The dialog cannot be cancelled. Its button opens the store link in a browser and dismisses
     * the dialog, and no further route is started, so the user stays on this screen.
     */
    private void dialogupdate() {
        final Dialog dialog = new Dialog(Home_Activity.this,
                R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update);
        dialog.setCancelable(false);
        TextView tv = (TextView) dialog.findViewById(R.id.dialog_line);
        tv.setTypeface(type);
        TextView tv1 = (TextView) dialog
                .findViewById(R.id.textView_dialog_mainlayuot);
        tv1.setTypeface(type);

        dialog.show();
        Button updateButton = (Button) dialog.findViewById(R.id.button_updatenow);
        updateButton.setTypeface(type);

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://goo.gl/U2MZGM"));
                startActivity(i);
                dialog.dismiss();


            }
        });

    }

    /**
     * Checks whether this IMEI belongs to an admin. Status 1 means the first record's sUserName is
     * longer than 3 characters; status 0 covers a shorter name, no response or unparsable JSON.
     */
    class Auth extends AsyncTask<Void, Void, Integer> {
        int status = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Integer doInBackground(Void... urls) {

            JsonParser jsonParser = new JsonParser(Home_Activity.this);
            String res = jsonParser.executePost(Const.API_ADMINAUTH, AdminParam(mImeiNumber));
            try {
                if (res != null) {
                    JSONArray jsonArray = new JSONArray(res);
                    JSONObject jsonObjectsloth;
                    if (res != null) {
                        if (res.length() > 0) {
                            jsonObjectsloth = jsonArray
                                    .getJSONObject(0);
                            String name = jsonObjectsloth.getString("sUserName");
                            // A 4-character name such as "abcd" qualifies, while "abc" does not;
                            // an admin session uses the IMEI as its phone number, "NA" for both
                            // addresses and "0" as the version.
                            if (name.length() > 3) {
                                status = 1;
                                String desg = jsonObjectsloth.getString("sDesignation");
                                appController.setCustomerPhoneNo(mImeiNumber);
                                appController.setCustomerName(name);
                                appController.setCommandId(desg);
                                appController.setDropAddress("NA");
                                appController.setPickAddress("NA");
                                appController.setversion("0");
                            } else {
                                status = 0;
                            }
                        } else {
                            status = 0;
                        }
                    }
                } else {
                    status = 0;
                }
            } catch (JSONException e) {
                status = 0;

            }

            return status;
        }

        @Override
        protected void onPostExecute(Integer status) {
            super.onPostExecute(status);
            switch (status) {
                // Not an admin: a registered device fetches its profile from the server, and an
                // unregistered one goes to the registration screen.
                case 0:

                    authadmin = false;
                    if (flag.contains("1")) {
                        new Registration().execute();
                    } else {
                        Intent intent = new Intent(Home_Activity.this,
                                Registration_Activity.class);
                        startActivity(intent);
                        finish();
                    }

                    break;
                // Admins go straight to MainActivity, using the controller values set in
                // doInBackground.
                case 1:
                    Context context = getApplicationContext();
                    Intent registerIntent = new Intent(context,
                            MainActivity.class);
                    startActivity(registerIntent);
                    finish();

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fetches the employee profile for the stored mobile number. Status 1 means Valid is "1" and
     * EMPID is longer than 4 characters; status 0 means a short EMPID or an empty response string;
     * status 5 means Valid is anything other than "1"; status -1 means no response or unparsable
     * JSON.
     */
    class Registration extends AsyncTask<Void, Void, Integer> {
        int status = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Integer doInBackground(Void... urls) {

            JsonParser jsonParser = new JsonParser(Home_Activity.this);
            String res = jsonParser.executePost(Const.API_DETAILS, Param(mobile_one));
            try {
                if (res != null) {
                    JSONArray jsonArray = new JSONArray(res);
                    JSONObject jsonObjectsloth;
                    if (res != null) {
                        if (res.length() > 0) {
                            jsonObjectsloth = jsonArray
                                    .getJSONObject(0);
                            if (jsonObjectsloth.getString("Valid").equals("1")) {
                                tcode = jsonObjectsloth.getString("EMPID");
                                // For example, EMPID "12345" (5 characters) is accepted, while
                                // "1234" gives status 0 and sends the user to registration.
                                if (tcode.length() > 4) {
                                    status = 1;
                                    tname = jsonObjectsloth.getString("EMP_NAME");
                                    tblock = jsonObjectsloth.getString("BLOCK_NAME");
                                    tschool = jsonObjectsloth.getString("SCHOOL_NAME");
                                    tmobile = jsonObjectsloth.getString("CONTACTNO");
                                    tdesign = jsonObjectsloth.getString("DSG_NAME");
                                    tgender = jsonObjectsloth.getString("GENDER");
                                    String count = jsonObjectsloth.getString("LstOrdr");
                                    appController.setCustomerPhoneNo(tmobile);
                                    appController.setCustomerName(tname);
                                    appController.setCommandId(tdesign);
                                    appController.setDropAddress(tblock);
                                    appController.setPickAddress(tschool);
                                    appController.setversion(count);
                                    appController.setempID(jsonObjectsloth.getString("EMPID"));
                                    // Persisting the profile lets a later offline start rebuild
                                    // the session from NAME, BLOCK, SCHOOL and DESG without the
                                    // server.
                                    prefs = getSharedPreferences("detail",
                                            Context.MODE_PRIVATE);
                                    SharedPreferences.Editor e = prefs.edit();
                                    e.putString("NAME", tname);
                                    e.putString("BLOCK", tblock);
                                    e.putString("SCHOOL", tschool);
                                    e.putString("DESG", tdesign);
                                    e.putString("CONTACTNO", tmobile);
                                    e.putString("EMPID", jsonObjectsloth.getString("EMPID"));
                                    // commit writes synchronously, which is acceptable here
                                    // because doInBackground runs off the main thread.
                                    e.commit();

                                } else {
                                    status = 0;
                                }
                            } else {
                                status = 5;
                            }
                        } else {
                            status = 0;
                        }
                    }
                } else {
                    status = -1;
                }
            } catch (JSONException e) {
                status = -1;

            }

            return status;
        }

        @Override
        protected void onPostExecute(Integer status) {
            super.onPostExecute(status);
            switch (status) {
                // The server knows the number but returned too short an EMPID, so the user
                // registers again.
                case 0:

                    Intent intent = new Intent(Home_Activity.this,
                            Registration_Activity.class);
                    startActivity(intent);
                    finish();
                    break;
                case 1:
                    Context context = getApplicationContext();
                    Intent registerIntent = new Intent(context,
                            MainActivity.class);
                    startActivity(registerIntent);
                    finish();

                    break;
                // The server marked the number invalid: MO becomes "1" and ID becomes "0", so the
                // next start no longer treats the device as registered, and the registration
                // screen opens.
                case 5:

                    prefs = getSharedPreferences("detail",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor e = prefs.edit();
                    e.putString("MO", "1");
                    e.putString("ID", "0");
                    e.commit();
                    intent = new Intent(Home_Activity.this,
                            Registration_Activity.class);
                    startActivity(intent);
                    finish();


                    break;
                // No usable response: the activity restarts itself with the intent it was launched
                // with, which repeats the whole start-up check.
                case -1:
                    Intent intent2 = getIntent();
                    finish();
                    startActivity(intent2);
                default:
                    break;
            }
        }
    }


}
