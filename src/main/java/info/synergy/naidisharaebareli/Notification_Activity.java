/*
 * Fetches the user's notifications from the server for the mobile number saved in shared
 * preferences and shows them in a list. onCreate reads the number, sets fonts, hides the error
 * views and starts the Notification task. The task posts the request in the background and turns
 * the JSON array into rows. On the UI thread it then shows the list, a toast when there is nothing
 * to show, or the connection and try-again views on failure. The try-again view restarts the
 * activity, which repeats the whole flow.
 */
package info.synergy.naidisharaebareli;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import info.synergy.naidisharaebareli.adapter.Notification_adapter;
import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.JsonParser;
import info.synergy.naidisharaebareli.model.Notific_helper;
import info.synergy.naidisharaebareli.model.Progress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notification_Activity extends Activity{
 	TextView tv_tryagain,tv_internet,tv_noti;
 	SharedPreferences prefs;
 	String mobile_one;
	Notific_helper item;
	Notification_adapter adapter;
 	List<Notific_helper> rowItems; 
	ListView list_noti;
	String noticode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification);
		
		// Build.VERSION.SDK is a string, so it is parsed before the comparison; the action bar is
		// only touched on API level 11 and above.
		if (Integer.valueOf(Build.VERSION.SDK) >= 11) {
			SpannableString s = new SpannableString("");
			s.setSpan(new TypefaceSpan("DroidSerif.ttf"), 0, s.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ActionBar actionBar = getActionBar();
			actionBar.setTitle(s);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		
		prefs =getSharedPreferences("detail", MODE_PRIVATE);
		// The "MO" key is written by Otp_activity once a code is accepted; until then the default
		// "0" is what gets sent.
		mobile_one = prefs.getString("MO", "0");
		
		Typeface type = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Medium.ttf");
	
		// The field is declared at the end of the class; the task reads it in doInBackground only
		// to build the argument passed to Param.
		appController = (ApplicationController) getApplication();
		
		list_noti = (ListView)findViewById(R.id.listView_notification);
		tv_noti = (TextView)findViewById(R.id.textView_notification);
		tv_internet=(TextView)findViewById(R.id.textView_check_internet_qtn);
		tv_tryagain=(TextView)findViewById(R.id.textView_tryagain_qtn);
		 
		tv_internet.setTypeface(type);
		tv_tryagain.setTypeface(type);
		tv_internet.setVisibility(View.GONE);
		tv_tryagain.setVisibility(View.GONE);
		tv_tryagain.setTypeface(type);
		tv_noti.setTypeface(type);

		tv_tryagain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing and restarting with the same intent reruns onCreate, which sends the
				// request again.
				Intent intent = getIntent();
				finish();
				startActivity(intent);
			}
		});
		
		new Notification().execute();
	}
	
	// The request always uses the stored mobile number, not the argument.
	private String Param(String phoneNo)
	{
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("CN", mobile_one);
		} catch (JSONException e) {
		}
		return jsonobj.toString();
	}
	 
	/**
	 * Runs the request off the UI thread and records the outcome in status: 1 means rows are
	 * ready, 0 means there is nothing to show, and -1 means there was no response or the JSON
	 * could not be parsed.
	 */
	class Notification extends AsyncTask<Void, Void, Integer>	{
		int status = 0;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This dialog stays up until onPostExecute stops it, whatever status was reached.
			Progress.start(Notification_Activity.this, "Please wait...");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			JsonParser jParser = new JsonParser(Notification_Activity.this);
			String json_data = jParser.executePost(Const.API_NOTIFICATIONDETAILS, Param(appController.getCustomerPhoneNo()));
					
			if (json_data != null)
				try {				 
					JSONArray ar = new JSONArray(json_data);
				
				 
				// An empty array "[]" parses without error but yields status 0 and the toast.
				if (json_data!=null && ar.length() > 0) {
					
					rowItems = new ArrayList<Notific_helper>();
					
					// Only the first element's sTitle decides whether anything is shown.
					JSONObject c = ar.getJSONObject(0);
					noticode= c.getString("sTitle");
					 
					
					// For example, a first title "Hi" (length 2) gives status 0 and the toast,
					// even if later elements have longer titles.
					if (noticode.length()>2) {
				
					for (int i = 0; i < ar.length(); i++) {
						status = 1;
						JSONObject obj = ar.getJSONObject(i);
						
						String name  = obj.getString("sTitle");
						String des   = obj.getString("sNotification");
						String date = obj.getString("sCreatedOn");
												
						item = new Notific_helper(name, des,date );
						rowItems.add(item);
					}
				
					
					}else{
						status = 0;	
					}
				} else {
					status = 0;
				}
			} catch (JSONException e) {
				// A missing key in any element also lands here, even after some rows were already
				// added, and gives -1.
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
			// The switch reads the status field, which holds the same value doInBackground
			// returned.
			switch (status) {
			case 1:
				// rowItems is filled on the background thread; onPostExecute runs on the UI thread
				// after doInBackground has returned, so it sees the finished list.
				adapter = new Notification_adapter(getApplicationContext(), R.layout.noti_listitem, rowItems);
				list_noti.setAdapter(adapter);
				break;
		 
			case 0:
				Toast.makeText(Notification_Activity.this, "You don't have any Notifications", Toast.LENGTH_LONG).show();
			
				break;

			case -1:
				// The notification text view is swapped for the connection message and the retry
				// link.
				tv_internet.setVisibility(View.VISIBLE);
				tv_tryagain.setVisibility(View.VISIBLE);
				tv_noti.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
	}

	

	 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow enabled in onCreate just closes this screen.
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}


 
	private ApplicationController appController;
 }
