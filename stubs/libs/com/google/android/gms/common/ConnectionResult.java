// A stand-in for Play services' ConnectionResult, because no registry serves it here.
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;
}
