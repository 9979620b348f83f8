/*
 * Lists leave entries for the block value held by ApplicationController. onCreate starts a
 * background task that posts {"BLOCK": value} to Const.API_LEAVEDETAILS under a progress
 * indicator. The task parses the response array into Rowleavedetails rows and records a status of
 * 1 (rows), 0 (none) or -1 (failure). Only status 1 changes the screen, by attaching the list
 * adapter.
 */
package info.synergy.naidisharaebareli;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import info.synergy.naidisharaebareli.adapter.ListadapterleaveDetails;
import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.JsonParser;
import info.synergy.naidisharaebareli.model.Progress;
import info.synergy.naidisharaebareli.model.Rowleavedetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Leave_empDetails extends Activity {
	ListView lst_details;
	private ApplicationController appController;
	List<Rowleavedetails> rowItems;
	Rowleavedetails item;
	Typeface type,type1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.leave_detailsactivity);
		type = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
	
		appController = (ApplicationController) getApplication();
		if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 11) {
			SpannableString s = new SpannableString("");
			s.setSpan(new TypefaceSpan("DroidSerif.ttf"), 0, s.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ActionBar actionBar = getActionBar();
			actionBar.setTitle(s);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		lst_details = (ListView) findViewById(R.id.listView_leavedetails);
		TextView text=(TextView) findViewById(R.id.textView_Teacher_Details);
		text.setTypeface(type);
		// The task fills rowItems on the worker thread; the list is only read in onPostExecute,
		// after the task finishes.
		new Teacherlist().execute();
	}

	class Teacherlist extends AsyncTask<Void, Void, Integer> {
		int status = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Progress.start(Leave_empDetails.this, "Please wait...");

		}

		@Override
		protected Integer doInBackground(Void... params) {
			JsonParser jsonparser = new JsonParser(Leave_empDetails.this);
			String json = jsonparser.executePost(Const.API_LEAVEDETAILS,
					Param(appController.getvechile()));

			// Any failure, a null response or a JSONException, gives -1 and shows nothing after
			// the progress indicator stops.
			if (json != null) {
				try {
					JSONArray jsonarray = new JSONArray(json);
					// This tests the response string's length, not the array's, so "[]" (length 2)
					// enters the loop, runs zero times, and status stays 0.
					if (json != null && json.length() > 0) {
						rowItems = new ArrayList<Rowleavedetails>();
						for (int i = 0; i < jsonarray.length(); i++) {
							// status becomes 1 as soon as one element is read; if a later element
							// lacks a key, getString throws and status drops to -1, so no partial
							// list is shown.
							status = 1;
							JSONObject jsonobj = jsonarray.getJSONObject(i);

							String EMPNAME = jsonobj.getString("EMPNAME");
							String SCHOOLNAME = jsonobj
									.getString("SCHOOLNAME");
							String REMARKS = jsonobj.getString("REMARKS");
							String LVTYPE = jsonobj.getString("LVTYPE");
							

							item = new Rowleavedetails(EMPNAME, SCHOOLNAME,
									REMARKS, LVTYPE);
							rowItems.add(item);
						}
					} else {
						status = 0;
					}
				} catch (JSONException e) {
					status = -1;
				}
			} else {
				status = -1;
			}
			return status;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			Progress.stop();
			// Only status 1 sets the adapter; 0 and -1 leave the list empty with no message.
			switch (status) {

			case 1:
				ListadapterleaveDetails adapter = new ListadapterleaveDetails(
						getApplicationContext(), R.layout.rowitem_leavedetail,
						rowItems);
				lst_details.setAdapter(adapter);
				break;

			}
		}
	}

	/**
	 * An empty catch means a failed put still returns whatever the object holds; a null vechile
	 * value drops the BLOCK key entirely.
	 */
	private String Param(String vechile) {
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("BLOCK", vechile);
		} catch (JSONException e) {

		}
		return jsonobj.toString();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}
}
