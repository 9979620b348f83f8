// A stand-in for Play services' GcmListenerService, because no registry serves it here.
// A delivered intent's extras (without "from") go to onMessageReceived on the main thread.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class GcmListenerService extends Service {

	public void onMessageReceived(String from, Bundle data) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
			String from = intent.getStringExtra("from");
			data.remove("from");
			onMessageReceived(from, data);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
