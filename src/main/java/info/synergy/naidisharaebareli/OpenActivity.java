/*
 * Lists the activities a user can post, using the copy cached in DataBaseActivity when there is
 * one and the server list otherwise, and keeps a cached holiday list. onCreate loads both tables
 * and, when online, refreshes holidays; offline, it checks today against the cached ones. It then
 * fills the list from the cache or starts Activitylist. Tapping a row saves its code and title,
 * rechecks today against cached holidays, and opens Picnic_activity or ShareActivityNew, or
 * refuses on a holiday. The "Data Sync." view clears both tables, refetches them, and restarts the
 * screen once the activity list arrives.
 */
package info.synergy.naidisharaebareli;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import info.synergy.naidisharaebareli.adapter.OpenActiviyListAdapter;
import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.HolidayHelper;
import info.synergy.naidisharaebareli.model.JsonParser;
import info.synergy.naidisharaebareli.model.OpenAct_Helper;
import info.synergy.naidisharaebareli.model.Progress;
import info.synergy.naidisharaebareli.model.RowitemOpenactivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenActivity extends Activity implements AdapterView.OnItemClickListener{
	ListView listView_openactivity;
	TextView tv_internet,tv_tryagain;
	OpenActiviyListAdapter adapter;
	RowitemOpenactivity item;
	List<RowitemOpenactivity> rowItems;
	SharedPreferences.Editor editor;
	/**
	 * Set only by the Data Sync. click; it tells Activitylist to restart the activity after a
	 * successful refresh.
	 */
	boolean sync = false;
	SharedPreferences sharedPreferences;
	/**
	 * today_holiday is "1" when the cached holidays include today's date and "0" otherwise; it is
	 * set in onCreate when offline and again on every row tap.
	 */
	String today_holiday, holiday_date;
	List<HolidayHelper> holidays;
	List<OpenAct_Helper> open_list;
	DataBaseActivity database;
	/**
	 * This is the number of cached activities Activitylist sees before parsing; it decides whether
	 * fetched rows are also inserted into the database.
	 */
	int openlistcount;
	Typeface type;
    private int year, month, day;
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_activity);
		
		appController = (ApplicationController) getApplication();
		sharedPreferences = getSharedPreferences("detail", MODE_PRIVATE);  
        editor = sharedPreferences.edit();
        
        database = new DataBaseActivity(this);
        // Both tables are loaded before any network check so a cached list can be shown without a
        // request.
        open_list = database.getOpenActivityData();
        holidays = database.getHolidayAllData();
        
        type = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Light.ttf");

		if (Integer.valueOf(Build.VERSION.SDK) >= 11) {
			SpannableString s = new SpannableString("");
			s.setSpan(new TypefaceSpan("DroidSerif.ttf"), 0, s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ActionBar actionBar = getActionBar();
			actionBar.setTitle(s);
			actionBar.setDisplayHomeAsUpEnabled(true);
		} 
		
		tv_internet=(TextView)findViewById(R.id.textView_check_internet_open);
		tv_tryagain=(TextView)findViewById(R.id.textView_tryagain_open);
		listView_openactivity = (ListView)findViewById(R.id.listView_openactivity);
		
		tv_internet.setVisibility(View.GONE);
		tv_tryagain.setVisibility(View.GONE);        
		
		listView_openactivity.setOnItemClickListener(OpenActivity.this);
		
		ConnectivityManager cm =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
        			// When online, holidays are refreshed in the background; today_holiday is not
        			// set on this path, but onItemClick computes it before use.
        			new Holidayslist().execute();
        	}else{
        		// Offline: decide from the cached holidays whether today is a holiday
        		SimpleDateFormat  sdf = new SimpleDateFormat("dd/MM/yyyy");
                String strDate = sdf.format(new Date());

                
                try {
					// The cache is queried with today's date in the same dd/MM/yyyy form used for
					// parsing below.
					holidays = database.getHolidayData(strDate);
					 
	    			
					if (holidays.size() > 0) {
						
	    				// Only the last returned entry's date survives this loop and is compared.
	    				for(HolidayHelper helper : holidays){  
	    					
	    					holiday_date = helper.gethdate();
	    					}
	    				// Parsing both strings to Date compares calendar days at midnight rather
	    				// than raw text.
	    				Date syst_date= sdf.parse(strDate); 
	    				Date serv_date = sdf.parse(holiday_date);
	    				
	    				if (syst_date.equals(serv_date)) {
	    					today_holiday="1";
	    				}else{
	    					today_holiday="0";
	    				}
	    			}else{
	    				today_holiday="0";
	    				
	    			}
				} catch (ParseException e) {
					// On a parse failure today_holiday keeps whatever value it already had.
					e.printStackTrace();
				}
        	} 
        	// Rows come from the cache whenever it holds any activity; the server is asked only
        	// when the cache is empty.
        	rowItems = new ArrayList<RowitemOpenactivity>();
        	if (open_list.size()>0) {
        		for(OpenAct_Helper helper : open_list){  

 					String code = helper.getACTcode();
 					String category = helper.getACTtitle();
 					String description = helper.getACTdesc();
 					String photourl = helper.getimage();

 					item = new RowitemOpenactivity(description, category,
 							code, photourl);
 					rowItems.add(item);
 				}
				adapter = new OpenActiviyListAdapter(getApplicationContext(),
 						R.layout.openactivity_itemview, rowItems);
 				listView_openactivity.setAdapter(adapter);
			}else{
				// A second connectivity check decides between fetching the list and showing the
				// offline views.
				ConnectivityManager cm1 =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		        NetworkInfo networkInfo1 = cm1.getActiveNetworkInfo();

		        if (networkInfo1 != null && networkInfo1.isConnectedOrConnecting()) {
		        	new Activitylist().execute();
		        }else{
		        	tv_internet.setVisibility(View.VISIBLE);
					tv_tryagain.setVisibility(View.VISIBLE); 
		        }
			}
		
		ActionBar actionBar = getActionBar();
	    // The custom-view flag is OR-ed into the existing options, so home-as-up set earlier stays
	    // on.
	    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | actionBar.getDisplayOptions());
	    TextView settingsView = new TextView(actionBar.getThemedContext());
	    settingsView.setText("Data Sync. ");
	    settingsView.setTextSize(15);
	    settingsView.setTypeface(type);
	    settingsView.setTextColor(Color.parseColor("#010539"));
	    settingsView.setLayoutParams(new ActionBar.LayoutParams(
	            ActionBar.LayoutParams.WRAP_CONTENT,
	            ActionBar.LayoutParams.WRAP_CONTENT,
	            Gravity.RIGHT | Gravity.CENTER_VERTICAL));
	    actionBar.setCustomView(settingsView);
	    settingsView.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                	 
	                	 ConnectivityManager cm =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
	                        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

	                        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
	                	
	                	// Clearing both tables first makes Activitylist see an empty cache
	                	// (openlistcount 0), so it reinserts every fetched row.
	                	database.deletelist();
	              		database.deleteholidays();
	              		
	                	// sync must be set before Activitylist finishes so that its onPostExecute
	                	// recreates the screen from the new cache.
	                	sync = true;
	                	new Activitylist().execute();
	                	new Holidayslist().execute();
	                	
	                        }else{
	                        	Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
	                        }

	                }
	            });
	    
	    tv_tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Retry recreates the activity, so onCreate repeats the cache and connectivity
            	// checks.
            	Intent intent = getIntent();
    			finish();
    			startActivity(intent);
			}
	    });
	    
	    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Code and title are read from the tapped row's TextViews, so they match what the adapter
		// displayed.
		TextView openactivity_code = (TextView)view.findViewById(R.id.textView_openactivity_code);
		TextView openactivity_title = (TextView)view.findViewById(R.id.textView_opentitle);

		appController.setactivitycode(openactivity_code.getText().toString());
		appController.setactivitytitle(openactivity_title.getText().toString());
		appController.setIPaddress("Open");
         
		editor.putString("ACTIVITY_CODE", openactivity_code.getText().toString());
		editor.putString("ACTIVITY_TITLE", openactivity_title.getText().toString());
		// commit writes synchronously, so the next screen can read ACTIVITY_CODE and
		// ACTIVITY_TITLE at once.
		editor.commit();
		  
		 
		SimpleDateFormat  sdf = new SimpleDateFormat("dd/MM/yyyy");
        String strDate = sdf.format(new Date());
        
        try {
			// This repeats the offline holiday check from onCreate, so each tap uses the holidays
			// cached by the latest refresh.
			holidays = database.getHolidayData(strDate);
			
			
			if (holidays.size() > 0) {
				
				for(HolidayHelper helper : holidays){  
					holiday_date = helper.gethdate();
					}
				Date syst_date= sdf.parse(strDate); 
				Date serv_date = sdf.parse(holiday_date);
				 
				if (syst_date.equals(serv_date)) {
					today_holiday="1";
				}else{
					today_holiday="0";
				}
			}else{
				today_holiday="0";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
        
        if (today_holiday.equals("0")) {
       
         // The title match ignores case, so "PICNIC" also opens Picnic_activity; any other title
         // goes to ShareActivityNew.
         if (openactivity_title.getText().toString().equalsIgnoreCase("Picnic")) {
         	
     		Intent intent = new Intent(getApplicationContext(),
     				Picnic_activity.class);
     		startActivity(intent);
     		
     	} else {
     		Intent intent = new Intent(getApplicationContext(),
     				ShareActivityNew.class);
     		startActivity(intent);
     		
     	}
         }else{
        	// On a holiday, neither destination is opened.
        	Toast.makeText(this, "Today is Holiday. You are not Allowed for Post Activity.", Toast.LENGTH_LONG).show();
        	} 
	}
	
	/**
	 * Replaces the cached holidays with the server list; only the progress dialog reacts when it
	 * finishes, and status is not read.
	 */
	class Holidayslist extends AsyncTask<Void, Void, Integer> {
		int status = 0;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Progress.start(OpenActivity.this,"Please wait...");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			JsonParser jParser = new JsonParser(OpenActivity.this);
			String json_data = jParser.executePost(Const.API_HOLIDAYS, "");
			
			if (json_data != null)
				try {
					JSONArray ar = new JSONArray(json_data);
				 
				// This checks the raw text's length, not the array's: "[]" passes, clears the
				// cached holidays and inserts nothing.
				if (json_data!=null && json_data.length() > 0) {
					
					// Deletion runs only after the array has parsed, so a malformed reply leaves
					// the old holidays; a bad element later stops the loop with -1 after they are
					// gone.
					database.deleteholidays();
					for (int i = 0; i < ar.length(); i++) {
						status = 1;
						JSONObject obj = ar.getJSONObject(i);

						String holiday_date  = obj.getString("HOLIDAY_DATE");
						String holiday_name = obj.getString("HOLIDAY_NAME");
						database.Insertholidays(holiday_date, holiday_name);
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
		}
	}
	
	/**
	 * Fetches the activity list, builds display rows, and caches them only when the local table is
	 * empty.
	 */
	class Activitylist extends AsyncTask<Void, Void, Integer> {
		int status = 0;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Progress.start(OpenActivity.this,"Please wait...");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			JsonParser jParser = new JsonParser(OpenActivity.this);
			String json_data = jParser.executePost(Const.API_OPEN_ACTIVITYLIST, "");
			
			if (json_data != null)
				try {
					JSONArray ar = new JSONArray(json_data);
				 
				// "[]" passes this check, but the loop never runs, so status stays 0 and
				// onPostExecute changes nothing.
				if (json_data!=null && json_data.length() > 0) {
					
					rowItems = new ArrayList<RowitemOpenactivity>();
					
					// The table is reread on the background thread, so deletions made by a sync
					// before execute are already reflected.
					open_list = database.getOpenActivityData();
					
					openlistcount = open_list.size();
					
					for (int i = 0; i < ar.length(); i++) {
						status = 1;
						JSONObject obj = ar.getJSONObject(i);

						String code = obj.getString("Activity_Code");
						String category = obj.getString("CategoryName");
						String description  = obj.getString("Descriptions");
						String photourl   = obj.getString("IMPHOTO");
						  

						item = new RowitemOpenactivity(category, description, code, photourl);
						rowItems.add(item);
						
						// Cache the list locally only when no activities are stored yet
						if (openlistcount == 0) {
							database.insertOpenActivity(code, category, description, photourl);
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
			// Status 0 has no case and falls to default, leaving the screen as it was.
			switch (status) {
			case 1:
				adapter = new OpenActiviyListAdapter(getApplicationContext(), R.layout.openactivity_itemview, rowItems);
				listView_openactivity.setAdapter(adapter);
				
				 
				// After a sync, the activity is recreated so onCreate reloads the freshly cached
				// list.
				if (sync) {
					 
					Intent intent = getIntent();
					finish();
					startActivity(intent);
				}
				
				break;
			 
			case -1:
				// The connection message and retry link appear over whatever list is already
				// shown.
				tv_internet.setVisibility(View.VISIBLE);
				tv_tryagain.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	private ApplicationController appController;
}
