/*
 * Fetches a GCM registration token for the app's sender id on the IntentService worker thread,
 * hands it to ApplicationController, and reports the outcome through a local broadcast. On
 * success, REGISTRATION_SUCCESS carries the token under the "token" extra. Any exception from the
 * lookup, the cast or the store sends REGISTRATION_ERROR with no extras instead.
 */
package info.synergy.naidisharaebareli.Notification;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.iid.InstanceID;

import info.synergy.naidisharaebareli.ApplicationController;
import info.synergy.naidisharaebareli.R;

public class GCMRegistrationIntentService extends IntentService {

    public static final String REGISTRATION_SUCCESS = "RegistrationSuccess";
    public static final String REGISTRATION_ERROR = "RegistrationError";
    ApplicationController appController;

    public GCMRegistrationIntentService() {
        super("");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        registerGCM();
    }

    private void registerGCM() {
        Intent registrationComplete = null;
        String token = null;

        try {

            InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
            token = instanceID.getToken("" + getString(R.string.gcm_defaultSenderId),
                    "GCM", null);

            registrationComplete = new Intent(REGISTRATION_SUCCESS);
            registrationComplete.putExtra("token", token);
            appController = (ApplicationController) getApplication();
            // Reached only after getToken returns, so a failed lookup never replaces the stored
            // token.
            appController.setGSIMID(token);


        } catch (Exception e) {
            registrationComplete = new Intent(REGISTRATION_ERROR);
        }


        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
