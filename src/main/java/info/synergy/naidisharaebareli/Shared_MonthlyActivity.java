/*
 * Lists monthly activities. onCreate sets up the heading font and the list, then starts an
 * AsyncTask that posts an empty body to the monthly-activity endpoint. The task turns each element
 * of the returned JSON array into a RowItemMonthly, and onPostExecute hands the collected rowItems
 * to a list adapter on the UI thread. rowItems and item are written on the worker thread and read
 * only after status 1.
 */
package info.synergy.naidisharaebareli;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import info.synergy.naidisharaebareli.adapter.CustomListViewAdapterMonthlyShare;
import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.JsonParser;
import info.synergy.naidisharaebareli.model.RowItemMonthly;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shared_MonthlyActivity extends Activity {
	
	/**
	 * Rebuilt on each load, and only after the reply parses as a JSON array.
	 */
	List<RowItemMonthly> rowItems;
	CustomListViewAdapterMonthlyShare adapter;
	RowItemMonthly item;
	
	Typeface type;
	ListView list_monthly;
	private ApplicationController appController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_monthlyactivity);
		
		appController = (ApplicationController) getApplication();
		// Loaded from assets once and used for the heading. A missing font file throws here and
		// stops onCreate.
		type = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		
		if ((Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= 11)) {

			SpannableString s = new SpannableString("");
			s.setSpan(new TypefaceSpan("DroidSerif.ttf"), 0, s.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ActionBar ab = getActionBar();
			ab.setTitle(s);
			ab.setDisplayHomeAsUpEnabled(true);
		}

		TextView tv = (TextView) findViewById(R.id.textView_monthlyac);
		tv.setTypeface(type);
		list_monthly = (ListView) findViewById(R.id.listView_monthlyactivity);
		
		new Activitylistmonth().execute();
		
		
	}
	
	class Activitylistmonth extends AsyncTask<Void, Void, Integer>{

		/**
		 * Starts at 0 and is set to 1 only inside the loop. So an empty array [] keeps 0 and shows
		 * "Data not Found", while a reply that is not an array gives -1.
		 */
		int status = 0;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			info.synergy.naidisharaebareli.model.Progress.start(getApplicationContext(),"Loading...");
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			
			JsonParser jsonParser = new JsonParser(getApplicationContext());
			// An empty body is posted; no user, block or school value is sent.
			String _response = jsonParser.executePost(Const.API_MONTHLYACTIVITY,"");

			if (_response != null) {
				JSONArray jsonArray;
				try {
					jsonArray = new JSONArray(_response);

					if (_response != null && _response.length() > 0) {
						rowItems = new ArrayList<RowItemMonthly>();
						for (int i = 0; i < jsonArray.length(); i++) {

							status = 1;
							JSONObject jObj = jsonArray.getJSONObject(i);
							
							// Every key is required. One missing key throws and sets -1, and -1
							// shows a check-internet message and no list.
							String activityname = jObj.getString("ACTIVITYNAME");
							String description = jObj.getString("DESCRIPTIONS");
							String posttime = jObj.getString("POSTINGTIME");
							String blockname = jObj.getString("BLOCK_NAME");
							String schoolname = jObj.getString("SCHOOL_NAME");
							String emp_name = jObj.getString("EMPNAME");
							String location = jObj.getString("LOCATION");
							String img = jObj.getString("IMPHOTO");
							
							// The argument order differs from the read order: activity name,
							// description, employee name, block, photo, location, posting time,
							// school. Swapping two would put those fields in the wrong places in
							// the row.
							item = new RowItemMonthly(activityname, description,emp_name,blockname, img,location,posttime,schoolname);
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
		protected void onPostExecute(Integer status) {
			super.onPostExecute(status);
			info.synergy.naidisharaebareli.model.Progress.stop();
			
			switch (status) {
			case 1:
				// Built with the application context and the listitem_monthly row layout, with one
				// row per array element.
				adapter = new CustomListViewAdapterMonthlyShare(getApplicationContext(), R.layout.listitem_monthly , rowItems);
				list_monthly.setAdapter(adapter);
				break;
			case 0:
				Toast.makeText(getApplicationContext(), "Data not Found", Toast.LENGTH_SHORT).show();
				break;
			case -1:
				Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
				break;
				
			default:
				break;
			}
		
		}}

}
