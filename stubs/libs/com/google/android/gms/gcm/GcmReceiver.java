// A stand-in for Play services' GcmReceiver (named by the manifest), because no registry serves it
// here. It passes a received push broadcast (its action and extras) on to this package's service
// for that action.
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GcmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(intent.getAction()).putExtras(intent);
		service.setPackage(context.getPackageName());
		context.startService(service);
	}
}
