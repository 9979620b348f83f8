/*
 * Collects an absence report for one student and posts it to a server as JSON. The two spinners
 * report their choices through onItemSelected into the classes and gender fields. Those fields
 * start as "1st" and "Male" until a choice is reported. On submit, the click handler checks each
 * text field in a fixed order and copies the text into fields. If a network is connected, it
 * starts Irragular, which reads those fields through Param on a background thread, posts them and
 * closes the screen on success.
 */
package info.synergy.naidisharaebareli;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.JsonParser;
import info.synergy.naidisharaebareli.model.Progress;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Irragular_Student extends Activity implements AdapterView.OnItemSelectedListener {

EditText edt_sname;
Typeface type;
EditText edt_fname;
EditText edt_mobile;
Spinner spn_class;
EditText edt_days;
EditText edt_dates;
Spinner spn_gender;
String classes="1st";
String name;
String f_name;
String gender="Male";
String s_mobile;
String days;
String datesvalue;
String timedate;
/**
 * Application object that supplies the latitude, longitude and customer phone number sent with the
 * report.
 */
private ApplicationController appController;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	setContentView(R.layout.irragular_student);
	// Allows all disk and network operations on the main thread without StrictMode flagging them.
	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	StrictMode.setThreadPolicy(policy);
	 appController=(ApplicationController)getApplication();
	  type=Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");  
	  // Build.VERSION.SDK is a string, so it is parsed before the check; the action bar exists
	  // only from API 11.
	  if (Integer.valueOf(Build.VERSION.SDK) >= 11) {
	        SpannableString s = new SpannableString("");
	        s.setSpan(new TypefaceSpan("DroidSerif.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

	        ActionBar actionBar = getActionBar();
	        // The span covers an empty string, so the action bar title is left blank.
	        actionBar.setTitle(s);
	        actionBar.setDisplayHomeAsUpEnabled(true);
	       
	    }
	 TextView txt_1=(TextView) findViewById(R.id.textView_irregulartxt);
	 TextView txt_2=(TextView) findViewById(R.id.textView_studentname);
	 TextView txt_3=(TextView) findViewById(R.id.textView_fname);
	 TextView txt_4=(TextView) findViewById(R.id.textView_mobile_number);
	 TextView txt_5=(TextView) findViewById(R.id.textView_classtxt);
	 TextView txt_6=(TextView) findViewById(R.id.textView_days);
	 TextView txt_7=(TextView) findViewById(R.id.textView_txtgender);
	 TextView txt_8=(TextView) findViewById(R.id.textView_dates);
	 edt_sname=(EditText) findViewById(R.id.editText_studentname);
	 edt_fname=(EditText) findViewById(R.id.editText_fname);
	 edt_mobile=(EditText) findViewById(R.id.editText_mobile_number);
	 edt_days=(EditText) findViewById(R.id.editText_days);
	 edt_dates=(EditText) findViewById(R.id.editText_dates);
	 txt_1.setTypeface(type);
	 txt_2.setTypeface(type);
	 txt_3.setTypeface(type);
	 txt_4.setTypeface(type);
	 txt_5.setTypeface(type);
	 txt_6.setTypeface(type);
	 txt_7.setTypeface(type);
	 txt_8.setTypeface(type);
	
	 spn_class=(Spinner) findViewById(R.id.spinner_classlist);
	 spn_gender=(Spinner) findViewById(R.id.spinner_genderlist);
	 spn_class.setOnItemSelectedListener(this);
	 spn_gender.setOnItemSelectedListener(this);
	 
	 Button btn_submit=(Button) findViewById(R.id.button_submitirragular);
	 btn_submit.setTypeface(type);
	
	 // Only the first failing check shows a toast, so the user fixes one field at a time; nothing
	 // is sent until every check passes.
	 btn_submit.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(edt_sname.getText().length()<=0)
			{
				Toast.makeText(getApplicationContext(), "Enter Student Name", Toast.LENGTH_SHORT).show();
			}
			else if(edt_fname.getText().toString().length()<=0)
			{
				Toast.makeText(getApplicationContext(), "Enter Father Name", Toast.LENGTH_SHORT).show();
			}
			else if(edt_mobile.getText().toString().length()<=0)
			{
				Toast.makeText(getApplicationContext(), "Enter Mobile Number", Toast.LENGTH_SHORT).show();
			}
			else if(edt_mobile.getText().toString().length()<10)
			{
				Toast.makeText(getApplicationContext(), "Enter 10 Digit Mobile Number", Toast.LENGTH_SHORT).show();
			}
			else if(edt_days.getText().toString().length()<=0)
			{
				Toast.makeText(getApplicationContext(), "Enter Absent Number of Days", Toast.LENGTH_SHORT).show();
			}
			else if(edt_dates.getText().toString().length()<=0)
			{
				Toast.makeText(getApplicationContext(), "Enter Absent Dates", Toast.LENGTH_SHORT).show();
			}
			else
			{
				final SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MMM/yyyy H:mm", Locale.US);
                final Date now = new Date();
                // The submission time is formatted with US month names, so the month is always in
                // English.
                timedate = sdfDate.format(now);
                // These copies must be made before the task starts, because Param reads the
                // fields, not the widgets.
                name=edt_sname.getText().toString();
                f_name=edt_fname.getText().toString();
                s_mobile=edt_mobile.getText().toString();
                days=edt_days.getText().toString();
                datesvalue=edt_dates.getText().toString();
               
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
				NetworkInfo network = cm.getActiveNetworkInfo();
				// With no active network, getActiveNetworkInfo returns null, so the task is never
				// started and only the toast appears.
				if (network != null && network.isConnected())
				{
					new Irragular().execute();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
				}
			}
		}
	});
}

@Override
public void onItemSelected(AdapterView<?> parent, View arg1, int position,
	long arg3) {
	// One listener serves both spinners, so the view id decides which field the selected item's
	// text goes into.
	Spinner spin_temp=(Spinner) parent;
	if(spin_temp.getId()==R.id.spinner_classlist)
	{
		classes=parent.getItemAtPosition(position).toString();
	}
	else if(spin_temp.getId()==R.id.spinner_genderlist)
	{
		gender=parent.getItemAtPosition(position).toString();
	}
}

@Override
public void onNothingSelected(AdapterView<?> arg0) {
	
}
/**
 * Builds the request body: UID is the argument (the customer phone from the application object),
 * while CN is the number typed into the form. A JSONException is swallowed, so the keys added
 * before the failure are still returned.
 */
private String Param(String mobileNo) {
	JSONObject param = new JSONObject();
	
	try {
		param.put("UID", mobileNo);
		param.put("SN", name);
		param.put("FN", f_name);
		param.put("CLS", classes);
		param.put("CN", s_mobile);
		param.put("GEN", gender);
		param.put("LAT", appController.getlatitude());
		param.put("LON", appController.getlongitude());
		param.put("LOC", "NA");
		param.put("DT", "NA");
		param.put("ABS", days);
		param.put("DATES", datesvalue);

	} catch (JSONException e1) {

	}
	// LOC and DT are always sent as the literal "NA".
	return param.toString();
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
        // The home (up) button just closes this screen.
        case android.R.id.home:
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
    }
}
/**
 * Posts the report off the main thread and keeps a progress indicator up until the reply arrives.
 */
class Irragular extends AsyncTask<Void, Void, Integer> {
	int status = 0;
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Progress.start(Irragular_Student.this,"Please wait...");
	}

	@Override
	protected Integer doInBackground(Void... params) {
		String result;
		JsonParser jParser = new JsonParser(Irragular_Student.this);
		result = jParser.executePost(Const.API_IRRAGULAR,
				Param(appController.getCustomerPhoneNo()));
		// The reply counts as success only if it parses as a JSON array; its contents are ignored.
		// A null reply or a parse failure gives -1.
		if (result != null) {
			try {
				// only checks that the response is a JSON array
				new JSONArray(result); 
				if (result != null && result.length() > 0) {
					status = 1;//for success
				}  else {
					status = 0;
				}
			} catch (JSONException e) {
				status = -1;
			}
		}
		else
		{
			status = -1;
		}
		return status;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		Progress.stop();
		// Only status 1 gets a response: a toast, then the screen closes. For any other status the
		// progress indicator is dismissed silently and the form stays filled in.
		switch (status) {
		case 1:
			Toast.makeText(getApplicationContext(), "Data Sent Successfully", Toast.LENGTH_SHORT).show();
			finish();
			break;
		}
	}
}
}
