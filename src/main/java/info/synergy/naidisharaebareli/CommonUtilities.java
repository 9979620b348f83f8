package info.synergy.naidisharaebareli;

import android.content.Context;
import android.content.Intent;

import info.synergy.naidisharaebareli.model.Const;

public final class CommonUtilities {

	public static final String SERVER_URL =Const.API_NOTIFICATION;
	// Google project number used as GCM sender id
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";


	static final String TAG = "Nai Disha Raebareli GCM";

	public static final String DISPLAY_MESSAGE_ACTION = "info.synergy.naidishaghazipur.DISPLAY_MESSAGE";

	public static final String EXTRA_MESSAGE = "message";

	/**
	 * Notifies UI to display a message.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	public static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
