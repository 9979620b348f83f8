/*
 * Loads the monthly activity list with an empty POST to Const.API_MONTHLY_ACTIVITYLIST and shows
 * it in a ListView. Tapping a row while online stores the row's code and title in
 * ApplicationController and in the "detail" shared preferences. It then opens ShareActivityNew
 * only when the row's state text is "1". The row's own button, reported through
 * MonthlyListAdapter's customButtonListener, opens FullDetails_Activity instead. A failed load
 * shows a try-again label that restarts this screen.
 */
package info.synergy.naidisharaebareli;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import info.synergy.naidisharaebareli.adapter.MonthlyListAdapter;
import info.synergy.naidisharaebareli.adapter.MonthlyListAdapter.customButtonListener;
import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.JsonParser;
import info.synergy.naidisharaebareli.model.Progress;
import info.synergy.naidisharaebareli.model.Rowmonthly;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Monthly_Activity extends Activity implements OnItemClickListener, customButtonListener {
	ListView listView_monthly;
	MonthlyListAdapter adapter;
	List<Rowmonthly> rowItems;
	Rowmonthly item;
	TextView tv_tryagain, tv_internet;
	/**
	 * Overwritten for each parsed row, so after loading it holds the last row's "Valid" value;
	 * each row gets its own copy when it is built.
	 */
	String authorized;
	private ApplicationController appController;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mothly_activity);
		appController = (ApplicationController) this.getApplication();
		// Shared "detail" preferences written on row taps so the code and title persist outside
		// ApplicationController.
		pref = getSharedPreferences("detail", 0);
		editor = pref.edit();


		Typeface type = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 11) {
			SpannableString s = new SpannableString("");
			s.setSpan(new TypefaceSpan("DroidSerif.ttf"), 0, s.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ActionBar actionBar = getActionBar();
			actionBar.setTitle(s);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		listView_monthly = (ListView) findViewById(R.id.listView_monthlyactivity);
		listView_monthly.setOnItemClickListener(this);
		// Started before the two status labels are looked up; onPostExecute runs on the main
		// thread only after onCreate returns, so the labels are assigned by the time it uses them.
		new Activitylist().execute();
		tv_tryagain = (TextView) findViewById(R.id.textView_tryagain_month);
		tv_internet = (TextView) findViewById(R.id.textView_check_internet_month);
		tv_tryagain.setVisibility(View.GONE);
		tv_internet.setVisibility(View.GONE);
		tv_tryagain.setTypeface(type);
		tv_internet.setTypeface(type);
		tv_tryagain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Finishing and relaunching with the same intent reruns onCreate, which fetches
				// the list again.
				Intent in = getIntent();
				finish();
				startActivity(in);

			}
		});
	}

	class Activitylist extends AsyncTask<Void, Void, Integer> {
		int status = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Progress.start(Monthly_Activity.this, "Please wait...");

		}

		@Override
		protected Integer doInBackground(Void... params) {
			JsonParser jsonParser = new JsonParser(Monthly_Activity.this);
			String json = jsonParser.executePost(
					Const.API_MONTHLY_ACTIVITYLIST, "");

			// Status -1 on a null or unparsable response shows the try-again and check-internet
			// labels.
			if (json != null) {
				try {
					JSONArray jsonArray = new JSONArray(json);
					// The check is on the string's length, so "[]" runs the loop zero times and
					// leaves status 0, which shows the "not created for this month" toast.
					if (json != null && json.length() > 0) {
						rowItems = new ArrayList<Rowmonthly>();
						for (int i = 0; i < jsonArray.length(); i++) {
							// One good element is enough for 1; a later element missing any of the
							// five keys throws and turns the result into -1.
							status = 1;
							JSONObject jsonObject = jsonArray.getJSONObject(i);

							String Activity_Code = jsonObject
									.getString("Activity_Code");
							String CategoryName = jsonObject
									.getString("CategoryName");
							String Descriptions = jsonObject
									.getString("Descriptions");
							String SCHDULEDON = jsonObject
									.getString("SCHDULEDON");
							authorized = jsonObject.getString("Valid");
							item = new Rowmonthly(CategoryName, Descriptions,
									Activity_Code, SCHDULEDON, authorized);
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
			switch (status) {

			case 1:
				adapter = new MonthlyListAdapter(getApplicationContext(),
						R.layout.listitem_monthly, rowItems);
				// Registers this activity to receive row-button taps as onButtonClickListner.
				adapter.setCustomButtonListner(Monthly_Activity.this);
				listView_monthly.setAdapter(adapter);

				break;
			case 0:
				Toast.makeText(getApplicationContext(),
						"Monthly activity not created for this month", Toast.LENGTH_LONG)
						.show();
				break;
			case -1:
				tv_tryagain.setVisibility(View.VISIBLE);
				tv_internet.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
		
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// Offline taps only show a centred toast; nothing is stored and no screen opens.
		if (networkInfo != null && networkInfo.isConnectedOrConnecting() ) {
			listView_monthly.getItemAtPosition(i).toString();
			TextView tv_activit_code = (TextView) view
					.findViewById(R.id.textView_mcode_activity);
			TextView tv_activit_title = (TextView) view
					.findViewById(R.id.textView_month_activity);
			// Code, title and state are read from the tapped row's views rather than from
			// rowItems.
			TextView state=(TextView) view.findViewById(R.id.textView_state);
			appController.setactivitycode(tv_activit_code.getText().toString());
			appController.setactivitytitle(tv_activit_title.getText().toString());
			// The literal "Monthly" is stored through setIPaddress together with the code and
			// title.
			appController.setIPaddress("Monthly");
			editor.putString("ACTIVITY_CODE", tv_activit_code.getText()
					.toString());
			editor.putString("ACTIVITY_TITLE", tv_activit_title.getText()
					.toString());
			// commit writes synchronously, and it runs before the state check, so the code and
			// title are saved even for a row that is not yet active.
			editor.commit();
			
			// equalsIgnoreCase against "1" is an exact match for digits; any other text, including
			// empty, shows the activation-date toast.
			if (state.getText().toString().equalsIgnoreCase("1")) {
				Intent in = new Intent(getApplicationContext(),
						ShareActivityNew.class);
				startActivity(in);
			} else {
				Toast.makeText(getApplicationContext(),
						"This Activity will Activate on Above Mentioned Date", Toast.LENGTH_LONG).show();
			}

		} else {
			Toast t = Toast.makeText(getApplicationContext(),
					"Check Internet Connection.....", Toast.LENGTH_LONG);
			t.setGravity(Gravity.CENTER, 0, 0);
			
			t.show();

		}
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

	@Override
	public void onButtonClickListner(int position, Rowmonthly rowmonthly) {
		String Activity_code=rowmonthly.getCode();
		String Activity_title=rowmonthly.getTitle();
		appController.setactivitycode(Activity_code);
		appController.setactivitytitle(Activity_title);
		Intent in=new Intent(getApplicationContext(),FullDetails_Activity.class);
		startActivity(in);
		
	}

}
