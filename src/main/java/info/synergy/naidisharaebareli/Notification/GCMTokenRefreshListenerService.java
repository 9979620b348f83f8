/*
 * When GCM reports that the instance token has changed, starts GCMRegistrationIntentService so a
 * new token is fetched, stored and broadcast.
 */
package info.synergy.naidisharaebareli.Notification;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GCMTokenRefreshListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, GCMRegistrationIntentService.class);
        startService(intent);
    }


}
