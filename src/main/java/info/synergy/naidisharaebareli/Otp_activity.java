/*
 * Verifies the code sent for the user's mobile number and, once it is accepted, marks the device
 * as registered. onCreate shows the registration details held in ApplicationController and wires
 * the submit button. The button checks the code length, copies the number and code into fields,
 * and starts OTPsubmit. The task posts them as JSON and reads "Msg" from each element of the
 * reply. On acceptance it saves "ID" and "MO" in the "detail" preferences, which
 * Notification_Activity later reads. onPostExecute then opens Home_Activity or shows a toast.
 */
package info.synergy.naidisharaebareli;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.JsonParser;
import info.synergy.naidisharaebareli.model.Progress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Otp_activity extends Activity { 
	
	EditText edt_otp;
	SharedPreferences prefs;
	/**
	 * These fields are copied on the UI thread before the task starts; doInBackground reads them
	 * through Param.
	 */
	String mobile,code;
	private ApplicationController appController;
	Typeface type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.otp_activity);

		getActionBar().hide();
		
		appController = (ApplicationController)getApplication();
		
		type = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		
		edt_otp = (EditText)findViewById(R.id.editText_otp);
		Button btn_otp = (Button) findViewById(R.id.button_otpsubmit);
		
		btn_otp.setTypeface(type);
		edt_otp.setTypeface(type);
		
		btn_otp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Only a minimum of four characters is enforced: "123" is rejected, while "1234"
				// or anything longer is sent.
				if (edt_otp.getText().toString().length()<4) {
					Toast.makeText(getApplicationContext(), "Enter Valid Code", Toast.LENGTH_LONG).show();
				}else{
					mobile = appController.getCustomerPhoneNo();
					code = edt_otp.getText().toString();
					new OTPsubmit().execute();
				} 
			}
		});
		
		TextView txt_renamevalue = (TextView) findViewById(R.id.textView_renamevalue);
		TextView txt_remobilevalue = (TextView) findViewById(R.id.textView_remobilevalue);
		TextView txt_reblockvalue = (TextView) findViewById(R.id.textView_reblockvalue);
		TextView txt_reschoolvalue = (TextView) findViewById(R.id.textView_reschoolvalue);
		TextView txt_regesignvalue = (TextView) findViewById(R.id.textView_regesignvalue);
		
		// The five value views are filled from ApplicationController getters before any request is
		// made.
		txt_renamevalue.setText(appController.getCustomerName());
		txt_remobilevalue.setText(appController.getCustomerPhoneNo());
		txt_reblockvalue.setText(appController.getDropAddress());
		txt_reschoolvalue.setText(appController.getPickAddress());
		txt_regesignvalue.setText(appController.getCommandId());
		
		txt_renamevalue.setTypeface(type);
		txt_remobilevalue.setTypeface(type);
		txt_reblockvalue.setTypeface(type);
		txt_reschoolvalue.setTypeface(type);
		txt_regesignvalue.setTypeface(type);
		
		TextView txt_otptxt = (TextView) findViewById(R.id.textView_otptxt);
		TextView txt_renametxt = (TextView) findViewById(R.id.textView_renametxt);
		TextView txt_remobiletxt = (TextView) findViewById(R.id.textView_remobiletxt);
		TextView txt_reblocktxt = (TextView) findViewById(R.id.textView_reblocktxt);
		TextView txt_reschooltxt = (TextView) findViewById(R.id.textView_reschooltxt);
		TextView txt_regesigntxt = (TextView) findViewById(R.id.textView_regesigntxt);
		
		txt_otptxt.setTypeface(type);
		txt_renametxt.setTypeface(type);
		txt_remobiletxt.setTypeface(type);
		txt_reblocktxt.setTypeface(type);
		txt_reschooltxt.setTypeface(type);
		txt_regesigntxt.setTypeface(type);
	}
	
	/**
	 * Builds the request body, with the mobile number filling both MOBILENO and REGBY; a
	 * JSONException from put is swallowed, and the keys added so far are returned.
	 */
	private String Param(String mobile, String code) {

		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("MOBILENO", mobile);
			jsonobj.put("OTP", code);
			jsonobj.put("REGBY", mobile);
			

		} catch (JSONException e) {

		}
		return jsonobj.toString();
	}

	/**
	 * Status 1 means accepted, 0 means rejected or an empty reply, and -1 means no response or
	 * unparseable JSON.
	 */
	class OTPsubmit extends AsyncTask<Void, Void, Integer> {
		int status = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Progress.start(Otp_activity.this, "Please wait...");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			JsonParser jParser = new JsonParser(Otp_activity.this);
			String json_data = jParser.executePost(Const.API_OTP, Param(mobile, code));
			
			if (json_data != null)
				try {

					JSONArray ar = new JSONArray(json_data);
					
					// "[]" passes this check, but the loop is skipped, so status stays 0 and "Code
					// not Valid" is shown.
					if (json_data != null && json_data.length() > 0) 
					{					
						// status is overwritten for each element, so the last one decides it;
						// [{"Msg":"1"},{"Msg":"0"}] saves the preferences at the first element but
						// ends with 0 and the toast.
						for (int i = 0; i < ar.length(); i++) 
						{
							JSONObject c = ar.getJSONObject(i);

							String message = c.getString("Msg");

							// A message containing "1" means the code was accepted
							if (message.contains("1")) {
								// contains matches the digit anywhere in the message, so "10"
								// counts as accepted too.
								status = 1;
								prefs = getSharedPreferences("detail",
										MODE_PRIVATE);
								SharedPreferences.Editor e = prefs.edit();
								e.putString("ID", "1");
								e.putString("MO", mobile);
								// commit writes before returning, so Home_Activity and later
								// screens see ID and MO.
								e.commit();
								
							} else {
								status = 0;
							}
						}
					} else {
						status = 0;
					}
				} catch (JSONException e) {
					status = -1;
				}
			else {
				status = -1;
			}

			return status;

		}

		@Override
		protected void onPostExecute(Integer code) {
			super.onPostExecute(code);
			Progress.stop();
			switch (status) {
			case 1:
				Intent intent = new Intent(getApplicationContext(),
						Home_Activity.class);
				startActivity(intent);
				// Finishing after the start removes this screen from the back stack, so Back does
				// not return to code entry.
				finish();				
				break;

			case 0:
				Toast.makeText(getApplicationContext(),
						"Code not Valid", Toast.LENGTH_LONG).show();
				break;

			case -1:
				// Unparseable replies also reach this case and show the connection message.
				Toast.makeText(getApplicationContext(),
						"Please Check Your Internet Connection",
						Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}
	}
}
