/*
 * Runs the leave application screen: it fills the user's details from the shared
 * ApplicationController, sets both date buttons to today and fetches the leave types with
 * Laevelist. The date picker writes into the from or to button, chosen by datepick, and each
 * change reruns dayclaculate, which sets the day count and the daypick flag that the apply button
 * checks. Choosing an employee runs Teacherdeatilss, which replaces the shown details and the
 * number later sent as CN. Tapping apply checks the network, the remarks and daypick, then
 * LeaveApply posts leaveParam and shows a confirmation dialog whose OK closes the activity. The
 * background tasks write activity fields in doInBackground, and those fields are read later on the
 * UI thread in onPostExecute or in click handlers.
 */
package info.synergy.naidisharaebareli;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import info.synergy.naidisharaebareli.adapter.LeaveSpinnerAdapter;
import info.synergy.naidisharaebareli.adapter.Teacheradapter;
import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.JsonParser;
import info.synergy.naidisharaebareli.model.Leave_type;
import info.synergy.naidisharaebareli.model.Progress;
import info.synergy.naidisharaebareli.model.TeacherData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Leave_Apply extends Activity {
	Typeface type;
	TextView tv_lname,tv_lmobile,tv_lblock,tv_lsch,tv_ldsg,tv_avalied,tv_days;
	Spinner spn_leavetype,spn_emplist;
	Button btn_fromdate,btn_todate;
	 /**
	  * year/month/day hold the last date chosen in the picker and are shared by both buttons. The
	  * e_ fields keep today's date for date_current. Months are zero-based Calendar values.
	  */
	 private int year,e_year;
	 private int month,e_month;
	 private int day,e_day;
	 /**
	  * Today's date as d/M/yyyy, fixed when onCreate runs. dayclaculate parses it as the lower
	  * limit for the from date.
	  */
	 StringBuilder date_current;
	 String mobile_numbercol,m_name,m_block,m_school,m_dsg;
	 RelativeLayout rtv_list,rtv_applyleave;
	 EditText edt_remark;
	 /**
	  * leave_code, fromdate, todate, numberofdays and message are filled by the spinner, the apply
	  * click and LeaveApply before leaveParam or downloadleave reads them.
	  */
	 String leavetype,Availed_Leave,monthtype,fromdate,todate,numberofdays,leave_code,teach_code,message;
	 ArrayList<Leave_type> leave_type =new ArrayList<Leave_type>();
	 ArrayList<TeacherData> teachers =new ArrayList<TeacherData>();
	 private ApplicationController appController;
	 static final int DATE_PICKER_ID = 1111;
	/**
	 * datepick picks which button receives the picked date: true means from, false means to.
	 * daypick is true only while the last dayclaculate found a valid range, and apply is refused
	 * while it is false.
	 */
	boolean datepick=true;
	boolean daypick=true;
	/**
	 * Holds the URL-encoded remark. It keeps its previous value, "" at first, if encoding throws.
	 */
	String remark_txt="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.leave_activity);
		 appController = (ApplicationController) getApplication();
		int sdk = Build.VERSION.SDK_INT;
		if(sdk>=Build.VERSION_CODES.HONEYCOMB){
			SpannableString s = new SpannableString("");
			s.setSpan(new TypefaceSpan("DroidSerif.ttf"), 0, s.length(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ActionBar actionBar = getActionBar();
		    actionBar.setTitle(s);
		    actionBar.setDisplayHomeAsUpEnabled(true);
		}
		type=Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		 rtv_list=(RelativeLayout) findViewById(R.id.layout_listemployee);
		 rtv_list.setVisibility(View.GONE);
		spn_leavetype=(Spinner)findViewById(R.id.spinner_leavetype);
		spn_emplist=(Spinner)findViewById(R.id.spinner_emplist);
		spn_leavetype.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes leave_type directly. This works because Laevelist builds
				// the adapter from that same list right after replacing it.
				leave_code=leave_type.get(position).getleaveCode();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		spn_emplist.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				teach_code=teachers.get(position).getTeachCode();
				// Every selection, including the spinner's first automatic one after an adapter is
				// set, starts a fresh details fetch for that teacher code.
				new Teacherdeatilss().execute();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		rtv_applyleave=(RelativeLayout)findViewById(R.id.layout_applyleave);
		rtv_applyleave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final ConnectivityManager connMgr = (ConnectivityManager)
						getSystemService(Context.CONNECTIVITY_SERVICE);

				// The apply request is sent only when an active network reports itself connected.
				// Otherwise only a toast is shown.
				final NetworkInfo wifi = connMgr
						.getActiveNetworkInfo();
				if (wifi != null && wifi.isConnected()) {
					if(edt_remark.getText().toString().length()<1){
						Toast.makeText(getApplicationContext(), "Enter Remarks",Toast.LENGTH_LONG).show();
					}else{
						// daypick reflects the last dayclaculate run, so a range made invalid by
						// the picker blocks submission here.
						if(daypick==true){
							 fromdate=btn_fromdate.getText().toString();
							   todate=btn_todate.getText().toString();
							  numberofdays=tv_days.getText().toString();
							  try {
								 // URLEncoder turns spaces into "+" and escapes other reserved
								 // characters before the remark goes into the JSON body as REM.
								 remark_txt=URLEncoder.encode(edt_remark.getText().toString(), "UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							new LeaveApply().execute();	

						}
						else{
							Toast.makeText(getApplicationContext(), "Date not Valid. Number of Days is Zero",Toast.LENGTH_LONG).show();
						}
					}
					
				}else{
					Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection",Toast.LENGTH_LONG).show();
				}
				
			}
		});
		// These lookups run after the click listener above is registered. That is safe because the
		// listener body only runs on a later tap.
		edt_remark=(EditText)findViewById(R.id.editText_remarks);
		tv_days=(TextView)findViewById(R.id.textView_numberday_value);
		TextView lname=(TextView)findViewById(R.id.textView_lnametxt);
		TextView lmobile=(TextView)findViewById(R.id.textView_lmobiletxt);
		TextView lblock=(TextView)findViewById(R.id.textView_lblocktxt);
		TextView lsch=(TextView)findViewById(R.id.textView_lschooltxt);
		TextView ldsg=(TextView)findViewById(R.id.textView_lgesigntxt);
		TextView leave=(TextView)findViewById(R.id.textView_leavetxt);
		lname.setTypeface(type);
		lmobile.setTypeface(type);
		lblock.setTypeface(type);
		lsch.setTypeface(type);
		ldsg.setTypeface(type);
		leave.setTypeface(type);
		tv_days.setTypeface(type);
		edt_remark.setTypeface(type);
		tv_avalied=(TextView)findViewById(R.id.textView_Availed_Leavevalue);
		tv_lname=(TextView)findViewById(R.id.textView_lnamevalue);
		tv_lmobile=(TextView)findViewById(R.id.textView_lmobilevalue);
		tv_lblock=(TextView)findViewById(R.id.textView_lblockvalue);
		tv_lsch=(TextView)findViewById(R.id.textView_lschoolvalue);
		tv_ldsg=(TextView)findViewById(R.id.textView_lgesignvalue);
		tv_lname.setTypeface(type);
		tv_lmobile.setTypeface(type);
		tv_lblock.setTypeface(type);
		tv_lsch.setTypeface(type);
		tv_ldsg.setTypeface(type);
		tv_avalied.setTypeface(type);
		// The values are prefixed with a space. Teacherdeatilss later sets the plain server values
		// without one.
		tv_lname.setText(" "+appController.getCustomerName());
		tv_lmobile.setText(" "+appController.getCustomerPhoneNo());
		tv_lblock.setText(" "+appController.getDropAddress());
		tv_lsch.setText(" "+appController.getPickAddress());
		tv_ldsg.setText(" "+appController.getCommandId());
		 // Starts as the logged-in phone number. Teacherdeatilss overwrites it with the selected
		 // employee's CONTACTNO, and LeaveApply sends whichever value is current.
		 mobile_numbercol=appController.getCustomerPhoneNo();
		Calendar c = Calendar.getInstance();
		 year = c.get(Calendar.YEAR);
		 month = c.get(Calendar.MONTH);
		 day = c.get(Calendar.DAY_OF_MONTH);
		Calendar c1 = Calendar.getInstance();
		e_year = c1.get(Calendar.YEAR);
		e_month = c1.get(Calendar.MONTH);
		e_day = c1.get(Calendar.DAY_OF_MONTH);
		 btn_fromdate=(Button)findViewById(R.id.button_fromdate);
		 btn_todate=(Button)findViewById(R.id.button_todate);
		  // month+1 converts Calendar's zero-based month for display, so MONTH 2 shows as 3, with
		  // no leading zeros. The dd/MM/yyyy parse in dayclaculate still reads these single-digit
		  // fields.
		  btn_fromdate.setText(day+"/"+(month+ 1)+"/"+year+"");
		  btn_todate.setText(day+"/"+(month+1)+"/"+year+"");
		  date_current=new StringBuilder().append(e_day).append("/")
					.append(e_month + 1).append("/").append(e_year)
					.append("");
		  btn_fromdate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				datepick=true;
				// Activity.showDialog calls onCreateDialog only the first time for an id and
				// reuses that dialog afterwards. Both buttons therefore share one picker instance.
				showDialog(DATE_PICKER_ID);
				
			}
		});
		  btn_todate.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					datepick=false;
					showDialog(DATE_PICKER_ID);
					
				}
			});
		  // Runs once at startup. Both buttons show today, so the count becomes 1 and daypick
		  // stays true.
		  dayclaculate();
		  new Laevelist().execute();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_PICKER_ID:

			// open datepicker dialog.
			// set date picker for current date
			// add pickerListener listner to date picker
			return new DatePickerDialog(this, pickerListener, year, month,day);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

		// when a date is set in the dialog, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			// The shared fields are overwritten whichever button opened the picker. Only datepick
			// decides which button's text changes.
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			if(datepick==true){
				
				btn_fromdate.setText(day+"/"+ (month + 1)+"/"+year+"");
				dayclaculate();
			}else{
				btn_todate.setText(day+"/"+ (month + 1)+"/"+year+"");
				dayclaculate();
			}
		}
	};

	private void dayclaculate() {
		// Computes the inclusive day count from the two button texts. For example, from 5/3 to 7/3
		// is 2 whole days apart, so days is 2 and the field shows 3.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		try {
		    Date date1 = simpleDateFormat.parse(btn_fromdate.getText().toString());
		    Date date2 = simpleDateFormat.parse(btn_todate.getText().toString());
		     
			long difference = date2.getTime() - date1.getTime();
			long days = difference / (24 * 60 * 60 * 1000);
			long hours = difference % (24 * 3600 * 1000);
		
			// Parsing the stored d/M/yyyy text gives today at midnight. A from date equal to today
			// is not before it and is accepted.
			Date dt2 = simpleDateFormat.parse(date_current+"");

			    // The from-date check runs first, so the to-date check and the count only happen
			    // when the from date is not in the past.
			    if(date1.before(dt2))
			    {
			    	daypick=false;
			    	Toast.makeText(this, "From Date Can't be less than to Current Date",Toast.LENGTH_LONG).show();
			    	tv_days.setText("0");
			    }
			    else
			    {
			    	if(date2.before(date1)){
			    		daypick=false;
			    		Toast.makeText(this, "To Date Can't be less than to From Date",Toast.LENGTH_LONG).show();
			    		tv_days.setText("0");
			    	}else{
			    		daypick=true;
				    	tv_days.setText((int) (days+1)+ "");
			    	}
			    
			      
			    }
		} catch (ParseException e) {
			e.printStackTrace();
		}
		 
		    
	}

	/**
	 * Paramtype and pollingParam both build {"CN": regid}. A JSONException is swallowed and the
	 * object is returned as far as it was filled.
	 */
	private String Paramtype(String regid) {

		JSONObject au = new JSONObject();
		try {
			au.put("CN", regid);
			
		} catch (JSONException ex) {

		}
		return au.toString();
	}
	private String pollingParam(String regid) {
		JSONObject au = new JSONObject();
		try {
			au.put("CN", regid);
			
		} catch (JSONException ex) {

		}
		return au.toString();
	}
	/**
	 * Builds {"TCODE": regid} for the teacher details request.
	 */
	private String dataParam(String regid) {

		JSONObject au = new JSONObject();
		try {
			au.put("TCODE", regid);
			
		} catch (JSONException ex) {

		}
		return au.toString();
	}
	
	/**
	 * Builds the leave request from the fields set by the apply click. LVCODE and LVTYPE both
	 * carry leave_code, and several fields are sent as "na". CN is the passed number, which may be
	 * the selected employee's, while UID is always the logged-in phone. In org.json, putting a
	 * null value removes the key, so a null leave_code leaves LVCODE and LVTYPE out.
	 */
	private String leaveParam(String regid) {

		JSONObject au = new JSONObject();
		try {
			au.put("CN", regid);
			au.put("EMPNAME", "na");
			au.put("DSG", "na");
			au.put("BLOCK","na");
			au.put("LVCODE",leave_code);
			au.put("LVTYPE",leave_code);
			au.put("FD",fromdate);
			au.put("TD",todate);
			au.put("DAYS",numberofdays);
			au.put("UID",appController.getCustomerPhoneNo());
			au.put("REM",remark_txt);
			au.put("SCH","na");
			System.out.println(au);
			
		} catch (JSONException ex) {

		}
		return au.toString();
	}
	
	/**
	 * The status codes are 1 when the reply parsed, 0 when the reply was null and -1 when the JSON
	 * failed. onPostExecute reads the field rather than its argument, and both hold the same
	 * value.
	 */
	class LeaveApply extends AsyncTask<String, Void, Integer> {

		int status = -1;

		public LeaveApply() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Progress.start(Leave_Apply.this, "Please wait...");

		}

		@Override
		protected Integer doInBackground(String... arg0) {
			JSONArray object;
			JsonParser jsonParser = new JsonParser(Leave_Apply.this);

			String jsonString = jsonParser.executePost(
					Const.API_LEAVE,
					leaveParam(mobile_numbercol));
			if (jsonString != null) {
				try {

					object = new JSONArray(jsonString);
					status = 1;
					
					if (jsonString != null && jsonString.length()>0) {
						status = 1;
						// An empty array throws here, which turns status into -1.
						JSONObject obj = object.getJSONObject(0);
						message=obj.getString("Msg");

					}

				} catch (JSONException e) {
					status = -1;
				}
			} else {
				status = 0;
			}

			return status;

		}

		@Override
		protected void onPostExecute(Integer unused) {
			super.onPostExecute(unused);
			Progress.stop();

			switch (status) {

			// A null reply reloads the leave list. Status -1 only closes the progress indicator.
			case 0:
				new Laevelist().execute();
				break;
			case 1:
				// Shows the server's Msg text in the confirmation dialog.
				downloadleave();
				break;
			}
		}

	}
/**
 * Fetches one employee's details by teach_code and caches them in activity fields for
 * onPostExecute. A null reply closes the whole activity.
 */
class Teacherdeatilss extends AsyncTask<String, Void, Integer> {

		
		int status = -1;

		public Teacherdeatilss() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Progress.start(Leave_Apply.this, "Please wait...");

		}

		@Override
		protected Integer doInBackground(String... arg0) {
			JSONArray object;
			JsonParser jsonParser = new JsonParser(Leave_Apply.this);

			String jsonString = jsonParser.executePost(
					Const.API_TEACHDATA,
					dataParam(teach_code));
			if (jsonString != null) {
				try {

					object = new JSONArray(jsonString);
					status = 1;
					
					if (jsonString != null && jsonString.length()>0) {
						status = 1;
						JSONObject obj = object.getJSONObject(0);

						 // Any missing key throws, so status becomes -1 and no field is shown.
						 mobile_numbercol=obj.getString("CONTACTNO");
						 m_name=obj.getString("EMP_NAME");
						 m_block=obj.getString("BLOCK_NAME");
						 m_school=obj.getString("SCHOOL_NAME");
						 m_dsg=obj.getString("DSG_NAME");
						

					}

				} catch (JSONException e) {
					status = -1;
				}
			} else {
				status = 0;
			}

			return status;

		}

		@Override
		protected void onPostExecute(Integer unused) {
			super.onPostExecute(unused);
			Progress.stop();

			switch (status) {

			case 0:
				finish();
				break;
			case 1:
				tv_lname.setText(m_name);
				tv_lmobile.setText(mobile_numbercol);
				tv_lblock.setText(m_block);
				tv_lsch.setText(m_school);
				tv_ldsg.setText(m_dsg);
				break;
			}
		}

	}

/**
 * Fetches the employees registered under the logged-in phone and, on success, shows the hidden
 * employee section with a spinner over the rebuilt list.
 */
class Teacher extends AsyncTask<String, Void, Integer> {

	int status = -1;
	

	public Teacher() {
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Progress.start(Leave_Apply.this, "Please wait...");

	}

	@Override
	protected Integer doInBackground(String... arg0) {
		JSONArray object;
		JsonParser jsonParser = new JsonParser(Leave_Apply.this);

		String jsonString = jsonParser.executePost(
				Const.API_REGISTLIST,
				pollingParam(appController.getCustomerPhoneNo()));
		if (jsonString != null) {
			try {

				object = new JSONArray(jsonString);
				status = 1;
				
				// A reply of three characters or fewer, such as "[]" with two, counts as no
				// teachers and gives status 0 and the toast.
				if (jsonString != null && jsonString.length()>3) {
					// A new list replaces the old one, so the adapter made in onPostExecute and
					// the spinner's positions refer to the same list.
					teachers =new ArrayList<TeacherData>();
					for(int i=0;i<object.length();i++){
						status = 1;
						JSONObject obj = object.getJSONObject(i);
							TeacherData teacherdata=new TeacherData();
							teacherdata.setTeachCode(obj.getString("TEACHER_CODE"));
							teacherdata.setTeachName(obj.getString("EMP_NAME"));
							teachers.add(teacherdata);

					}

				}else{
					status=0;
				}

			} catch (JSONException e) {
				status = -1;
			}
		} else {
			status = 0;
		}

		return status;

	}

	@Override
	protected void onPostExecute(Integer unused) {
		super.onPostExecute(unused);
		Progress.stop();

		switch (status) {

		case 0:
			Toast.makeText(Leave_Apply.this, "No Teachers Registered with This Number", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			rtv_list.setVisibility(View.VISIBLE);
			Teacheradapter teacheradapter=new Teacheradapter(Leave_Apply.this, teachers);
			spn_emplist.setAdapter(teacheradapter);
			break;
		}
	}

}
/**
 * Fetches the leave types for the logged-in phone, then sets the leave spinner and the availed
 * casual leave count.
 */
class Laevelist extends AsyncTask<String, Void, Integer> {

	int status = -1;
	

	public Laevelist() {
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Progress.start(Leave_Apply.this, "Please wait...");

	}

	@Override
	protected Integer doInBackground(String... arg0) {
		JSONArray object;
		JsonParser jsonParser = new JsonParser(Leave_Apply.this);

		String jsonString = jsonParser.executePost(
				Const.API_LEAVELIST,
				Paramtype(appController.getCustomerPhoneNo()));
		if (jsonString != null) {
			try {

				object = new JSONArray(jsonString);
				status = 1;
				
				if (jsonString != null && jsonString.length()>0) {
					// An empty array leaves an empty list with status 1, and an empty spinner
					// follows.
					leave_type =new ArrayList<Leave_type>();
					for(int i=0;i<object.length();i++){
						status = 1;
						JSONObject obj = object.getJSONObject(i);
							Leave_type leave=new Leave_type();
						    leave.setleaveCode(obj.getString("LVCODE"));
						    leave.setleaveName(obj.getString("LVDESC"));
						    leave_type.add(leave);
						    // Only an entry whose LVDESC equals "Casual Leave", ignoring case,
						    // sets Availed_Leave. With no such entry, the previous value, at first
						    // null, is shown.
						    if(obj.getString("LVDESC").equalsIgnoreCase("Casual Leave")){
						    	Availed_Leave= obj.getString("CLCount");
						    }

					}

				}

			} catch (JSONException e) {
				status = -1;
			}
		} else {
			status = 0;
		}

		return status;

	}

	@Override
	protected void onPostExecute(Integer unused) {
		super.onPostExecute(unused);
		Progress.stop();

		switch (status) {

		case 0:
			Toast.makeText(Leave_Apply.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			LeaveSpinnerAdapter leavetype=new LeaveSpinnerAdapter(Leave_Apply.this, leave_type);
			spn_leavetype.setAdapter(leavetype);
			tv_avalied.setText(Availed_Leave);
			break;
		}
	}

}
/**
 * Builds the result dialog from the statusdialog layout. setCancelable(false) means the back key
 * does not dismiss it, so OK, which finishes the activity, is the only way out.
 */
private void downloadleave(){
	final Dialog dialog = new Dialog(this,R.style.DialogSlideAnim);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.statusdialog);
	dialog.setCancelable(false);
	TextView tv_conftxt=(TextView)dialog.findViewById(R.id.textView_confrmtext);
	tv_conftxt.setText("Confirmation");
	tv_conftxt.setTypeface(type);
	TextView tv_msg = (TextView)dialog.findViewById(R.id.textView_msgtext);
	tv_msg.setText(message);
	tv_msg.setTypeface(type);
	dialog.show();
	// The button is looked up in the dialog's own content view, which setContentView has already
	// inflated.
	Button	ok = (Button)dialog.findViewById(R.id.button_statusbutn);
	ok.setTypeface(type);
	ok.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	});
}


@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	
	switch (item.getItemId()) {
	// The action-bar up arrow enabled in onCreate lands here and simply closes the screen.
	case android.R.id.home:
		finish();
		return true;

	default:
		return super.onOptionsItemSelected(item);
		}}
}
