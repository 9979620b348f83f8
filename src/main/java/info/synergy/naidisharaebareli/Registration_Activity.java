/*
 * Asks for a mobile number, checks it, and posts it with the device IMEI to the registration
 * endpoint. The Registration task's background step reads the first object of the reply, copies
 * the employee fields into ApplicationController and the "detail" shared preferences, and sets a
 * status code. Its onPostExecute maps that code to a toast or to the next screen. A one-character
 * OTP value sends the user straight to Home_Activity, and any other registered user goes to
 * Otp_activity.
 */
package info.synergy.naidisharaebareli;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.JsonParser;
import info.synergy.naidisharaebareli.model.Progress;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Registration_Activity extends Activity {
	EditText edt_mobileone;
	/**
	 * mobile_one is set on the UI thread before the task starts. The t-prefixed fields are written
	 * by the task's background step.
	 */
	String mobile_one, tname, tblock,tschool,tcode,tmobile,tgender,tdesign;
	SharedPreferences prefs;
	ArrayList<String> blocks=new ArrayList<String>();
	private ApplicationController appController;
	Typeface type;
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_entry);
		// This screen runs without an action bar.
		ActionBar actionbar = getActionBar();
		actionbar.hide();
		appController = (ApplicationController) this.getApplication();
		type = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		edt_mobileone = (EditText) findViewById(R.id.editText_mobile_value);
		edt_mobileone.setTypeface(type);
		Button received_thought = (Button) findViewById(R.id.button_entrymobile);
		received_thought.setTypeface(type);

		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
		received_thought.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Only the length is checked: 9 characters are rejected, and 10 or more are sent
				// as typed.
				if (edt_mobileone.getText().toString().length() < 1) {
					Toast.makeText(getApplicationContext(),
							"Enter Mobile Number", Toast.LENGTH_LONG).show();

				} else {
					if (edt_mobileone.getText().toString().length() < 10) {
						Toast.makeText(getApplicationContext(),
								"Enter 10 Digit Mobile Number",
								Toast.LENGTH_LONG).show();

					} else {
						ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

						NetworkInfo activeNetwork = conMgr
								.getActiveNetworkInfo();
						// Connectivity is checked at click time. A network that is still
						// connecting also passes.
						if (activeNetwork != null
								&& activeNetwork.isConnectedOrConnecting()) {

							mobile_one = edt_mobileone.getText().toString();

							new Registration().execute();

						} else {
							Toast.makeText(getApplicationContext(),
									"Please Check Your Internet Connection",
									Toast.LENGTH_LONG).show();

						}
					}
				}
			}
		});

	}

	/**
	 * Status codes: 2 means registered with a one-character OTP, 1 means registered otherwise, 0
	 * means an EMPID of 4 characters or fewer, -1 means an unparseable reply or a missing key, and
	 * -2 means a null reply.
	 */
	class Registration extends AsyncTask<Void, Void, Integer> {
		int status;

		@Override
		protected void onPreExecute() {
			status = 0;
			super.onPreExecute();
			Progress.start(Registration_Activity.this, "Please wait...");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			JsonParser jsonParser = new JsonParser(Registration_Activity.this);

			String responceJson = jsonParser
					.executePost(Const.API_REGST, Param(mobile_one,
							appController.getImei()));

			if (responceJson != null) {
				try {
					JSONArray responseArray = new JSONArray(responceJson);
					if ((responceJson != null) && (responceJson.length() > 0)) {
						JSONObject json = responseArray.getJSONObject(0);
						tcode = json.getString("EMPID");
						// For example, an EMPID of "12345" counts as registered, while "0" gives
						// status 0.
						if (tcode.length() > 4) {
							status = 1;
							// Every key is read before any setter runs, so a missing key ends in
							// -1 before anything is stored.
							tname = json.getString("EMP_NAME");
							tblock = json.getString("BLOCK_NAME");
							tschool=json.getString("SCHOOL_NAME");
							tmobile=json.getString("CONTACTNO");
							tdesign=json.getString("DSG_NAME");
							tgender=json.getString("GENDER");
							String order_count=json.getString("OTP");
							String order_version=json.getString("LstOrdr");
							
							appController.setCustomerPhoneNo(tmobile);
							appController.setCustomerName(tname);
							appController.setCommandId(tdesign);
							appController.setDropAddress(tblock);
							appController.setPickAddress(tschool);
							appController.setvechile(order_count);
							appController.setversion(order_version);
							appController.setempID(json.getString("EMPID"));
							prefs=getSharedPreferences("detail",
									Context.MODE_PRIVATE);
							Editor editor = prefs.edit();
							editor.putString("NAME", tname);
							editor.putString("BLOCK", tblock);
							editor.putString("SCHOOL", tschool);
							editor.putString("CONTACTNO", tmobile);
							editor.putString("EMPID", json.getString("EMPID"));
							editor.putString("DESG", tdesign);
							editor.commit();
							// An OTP value of length 1 upgrades status to 2. Any other length
							// keeps 1, which leads to the OTP screen.
							if(order_count.length()==1)
							{
								status = 2;
							}
						} else {
							status = 0;
						}
					} else {
						status = 0;
					}
				} catch (JSONException e) {
					status = -1;
				}
			} else {
				status = -2;
			}

			return status;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			Progress.stop();
			switch (status) {
			
			case 0:
				Toast.makeText(Registration_Activity.this,
						"Mobile Number Not Registered. Contact To Help Line Number",
						Toast.LENGTH_LONG).show();
				break;
			case -1:
				Toast.makeText(Registration_Activity.this,
						"Check Your Internet Connection -1", Toast.LENGTH_LONG)
						.show();
				break;
			case -2:
				Toast.makeText(Registration_Activity.this,
						"Check Your Internet Connection -2", Toast.LENGTH_LONG)
						.show();
				break;
			case 1:
				Intent home = new Intent(getApplicationContext(),
						Otp_activity.class);
				startActivity(home);
				finish();
				break;
			// Adds ID "1", the typed number and the stored LstOrdr value to the same "detail"
			// preferences before opening Home_Activity.
			case 2:
				prefs=getSharedPreferences("detail",
						Context.MODE_PRIVATE);
				Editor editor = prefs.edit();
				editor.putString("ID", "1");
				editor.putString("MO", mobile_one);
				editor.putString("COUNT", appController.getversion());
				editor.commit();
				Intent all = new Intent(getApplicationContext(),
						Home_Activity.class);
				startActivity(all);
				finish();
				break;
			}

		}
	}

	/**
	 * Builds the registration body {"CN": mobile, "IMEI": imei}. A JSONException from put is
	 * ignored.
	 */
	private String Param(String mobile, String imei) {
		JSONObject json = new JSONObject();
		try {
			json.put("CN", mobile);
			json.put("IMEI", imei);
		} catch (JSONException e) {

		}
		return json.toString();
	}

}
