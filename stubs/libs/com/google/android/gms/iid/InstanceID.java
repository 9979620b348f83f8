// A stand-in for Play services' InstanceID, because no registry serves it here.
// The token is made once per install ("tok-" + a random UUID) and kept in SharedPreferences; no network.
package com.google.android.gms.iid;

import java.io.IOException;
import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class InstanceID {

	private final Context context;

	private InstanceID(Context context) {
		this.context = context;
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context.getApplicationContext());
	}

	public String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
		synchronized (InstanceID.class) {
			SharedPreferences prefs = context.getSharedPreferences("iid", Context.MODE_PRIVATE);
			String token = prefs.getString("token", null);
			if (token == null) {
				token = "tok-" + UUID.randomUUID();
				prefs.edit().putString("token", token).commit();
			}
			return token;
		}
	}
}
