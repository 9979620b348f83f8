/*
 * Runs a teacher profile screen in three network steps, each an AsyncTask that shows a progress
 * dialog while it posts a JSON body through JsonParser. Teacher sends the block and school codes
 * taken from the application object and fills the spinner; each spinner selection runs
 * Teacherdeatils, which fetches one teacher's record and fills the locked fields. Tapping the
 * profile title unlocks the editable fields and shows the save button, and save runs
 * TProfileupdate. The tasks share state through activity fields: block_code carries the selected
 * teacher's code into the details request, and t_id from the last details load becomes the id that
 * save posts.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import info.synergy.naidisharaebareli.adapter.Teacheradapter;
import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.JsonParser;
import info.synergy.naidisharaebareli.model.Progress;
import info.synergy.naidisharaebareli.model.TeacherData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the teachers for the user's block and school held by ApplicationController, loads the
 * selected teacher's details into read-only fields, and lets the user edit and post them after
 * tapping the profile title.
 */
public class Teacher_profile extends Activity {
	/**
	 * Block and school fields are never re-enabled, so they stay read-only even in edit mode.
	 */
	EditText edt_tname, edt_tblock, edt_tsch, edt_ttraining,
			edt_tdesgin, edt_tdob, edt_tdoj, edt_tpay,edt_gender;
	Button btn_tsave;
	/**
	 * Teacher replaces this list on each successful load, and spinner positions index straight
	 * into it, so it must stay the list that backs the adapter.
	 */
	ArrayList<TeacherData> teachers=new ArrayList<TeacherData>();
	private ApplicationController appController;
	/**
	 * The t_ fields hold the most recently loaded teacher's record; eid and the value_ fields are
	 * the snapshot taken when save passes validation, and they are what TProfileupdate posts.
	 */
	String block_code, school_code, t_id, t_name, t_block, t_school, t_train,
			t_design, t_dateofbirth, t_doj, t_grad, eid, t_gender,value_name,value_doj,value_desgn,value_dob,value_gender;
	Spinner spn_teachlist;
	RelativeLayout rtv;
	Typeface type, type1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacherprofile_activity);
		// On API 11 and above the action bar gets an empty title and an up arrow, which
		// onOptionsItemSelected handles.
		if (Integer.valueOf(Build.VERSION.SDK) >= 11) {
			SpannableString s = new SpannableString("");
			s.setSpan(new TypefaceSpan("DroidSerif.ttf"), 0, s.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			ActionBar bar = getActionBar();
			bar.setTitle(s);
			bar.setDisplayHomeAsUpEnabled(true);

		}
		type = Typeface
				.createFromAsset(getAssets(), "fonts/DroidSerif.ttf");
		type1 = Typeface.createFromAsset(getAssets(),
				"fonts/DroidSerif-Bold.ttf");
		appController = (ApplicationController) getApplication();
		block_code = appController.getDropAddress();
		school_code = appController.getPickAddress();
		spn_teachlist = (Spinner) findViewById(R.id.spinner_namelist);
		// The list request starts before getui runs. Its callbacks, like the click handlers, only
		// run after onCreate returns, and by then the views are bound.
		new Teacher().execute();

		spn_teachlist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// block_code is reused to hold the chosen teacher's EMPID, and Teacherdeatils
				// sends whatever it holds as EID. After the first selection the original block
				// code is no longer kept here.
				block_code = teachers.get(position).getTeachCode();
				// the first selection, fired when the adapter is set, loads the first teacher
				new Teacherdeatils().execute();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		TextView txt = (TextView) findViewById(R.id.textView_tprofile);
		txt.setTypeface(type);
		txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Edit mode is one-way: nothing in this screen locks the fields again after a save
				// or a new selection.
				edt_tname.setEnabled(true);
				edt_ttraining.setEnabled(true);
				edt_tdesgin.setEnabled(true);
				edt_tdob.setEnabled(true);
				edt_tdoj.setEnabled(true);
				edt_tpay.setEnabled(true);
				edt_gender.setEnabled(true);
				btn_tsave.setVisibility(View.VISIBLE);

			}
		});

		Button save = (Button) findViewById(R.id.button_profilesave);
		save.setTypeface(type);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first empty field. With a name but no
				// designation, only "Enter Designation" shows and no request is sent. Training and
				// grade pay are not checked.
				if(edt_tname.getText().toString().length()<1){
					Toast.makeText(getApplicationContext(),"Enter Name",Toast.LENGTH_SHORT).show();
				}
				else if(edt_tdesgin.getText().toString().length()<1){
					Toast.makeText(getApplicationContext(),"Enter Designation",Toast.LENGTH_SHORT).show();
				}
				else if(edt_tdob.getText().toString().length()<1){
					Toast.makeText(getApplicationContext(),"Enter Date of Birth",Toast.LENGTH_SHORT).show();
				}
				else if(edt_tdoj.getText().toString().length()<1){
					Toast.makeText(getApplicationContext(),"Enter Date of Joining",Toast.LENGTH_SHORT).show();
				}
				else if(edt_gender.getText().length()<1){
					Toast.makeText(getApplicationContext(),"Enter Gender",Toast.LENGTH_SHORT).show();
				}else{
					// Values are copied on the UI thread before the task starts, so the background
					// thread posts this snapshot instead of reading the views. eid is the EMPID
					// from the last successful details load.
					eid=t_id;
					value_name=edt_tname.getText().toString();
					value_desgn=edt_tdesgin.getText().toString();
					value_dob=edt_tdob.getText().toString();
					value_doj=edt_tdoj.getText().toString();
					value_gender=edt_gender.getText().toString();
					new TProfileupdate().execute();
				}
				
			}
		});

		getui();
	}

	/**
	 * Binds every field, locks them all, and hides both the save button and the details block
	 * until Teacherdeatils succeeds.
	 */
	private void getui() {
		edt_tname = (EditText) findViewById(R.id.editText_pname);
		edt_tblock = (EditText) findViewById(R.id.editText_pblock);
		edt_tsch = (EditText) findViewById(R.id.editText_pschool);
		edt_ttraining = (EditText) findViewById(R.id.editText_ptraning);
		edt_tdesgin = (EditText) findViewById(R.id.editText_pdesign);
		edt_tdob = (EditText) findViewById(R.id.editText_pdob);
		edt_tdoj = (EditText) findViewById(R.id.editText_pdoj);
		edt_tpay = (EditText) findViewById(R.id.editText_psalary);
		btn_tsave = (Button) findViewById(R.id.button_profilesave);
		rtv = (RelativeLayout) findViewById(R.id.layout_profile);
		edt_gender=(EditText) findViewById(R.id.editText_pgender);
		
		edt_tname.setEnabled(false);
		edt_tblock.setEnabled(false);
		edt_tsch.setEnabled(false);
		edt_ttraining.setEnabled(false);
		edt_tdesgin.setEnabled(false);
		edt_tdob.setEnabled(false);
		edt_tdoj.setEnabled(false);
		edt_tpay.setEnabled(false);
		edt_gender.setEnabled(false);

		btn_tsave.setVisibility(View.INVISIBLE);
		rtv.setVisibility(View.INVISIBLE);

		TextView txt_tchertitle = (TextView) findViewById(R.id.textView_tlisttxt);
		TextView txt_tname = (TextView) findViewById(R.id.textView_pnametxt);
		TextView txt_tblock = (TextView) findViewById(R.id.textView_pblocktxt);
		TextView txt_tschool = (TextView) findViewById(R.id.textView_pschooltxt);
		TextView txt_ttraning = (TextView) findViewById(R.id.textView_ptraningtxt);
		TextView txt_tdesgin = (TextView) findViewById(R.id.textView_pdesigntxt);
		TextView txt_tdob = (TextView) findViewById(R.id.textView_pdobtxt);
		TextView txt_tdoj = (TextView) findViewById(R.id.textView_pdojtxt);
		TextView txt_tsalary = (TextView) findViewById(R.id.textView_psalarytxt);
		TextView txt_pgender=(TextView) findViewById(R.id.textView_pgendertxt);
		
		txt_tchertitle.setTypeface(type1);
		txt_tname.setTypeface(type);
		txt_tblock.setTypeface(type);
		txt_tschool.setTypeface(type);
		txt_ttraning.setTypeface(type);
		txt_tdesgin.setTypeface(type);
		txt_tdob.setTypeface(type);
		txt_tdoj.setTypeface(type);
		txt_tsalary.setTypeface(type);
		txt_pgender.setTypeface(type);

		edt_tname.setTypeface(type);
		edt_tblock.setTypeface(type);
		edt_tsch.setTypeface(type);
		edt_ttraining.setTypeface(type);
		edt_tdesgin.setTypeface(type);
		edt_tdob.setTypeface(type);
		edt_tdoj.setTypeface(type);
		edt_tpay.setTypeface(type);
		edt_gender.setTypeface(type);
	}

	/**
	 * Builds the list request body. For example, block 12 and school 34 give an object with BC
	 * "12" and SC "34". If building fails, the empty string is posted instead.
	 */
	private String pollingParam(String blockCode, String schoolCode) {
		String params = "";

		JSONObject jObject = new JSONObject();
		try {
			jObject.put("BC", blockCode);
			jObject.put("SC", schoolCode);

			params = jObject.toString();

		} catch (JSONException e) {
		}

		return params;
	}

	/**
	 * Wraps one employee code as the EID field of the details request; a JSON failure yields an
	 * empty body.
	 */
	private String dataParam(String emp_id) {
		String params = "";
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("EID", emp_id);

			params = jObject.toString();

		} catch (JSONException e) {
		}

		return params;
	}

	/**
	 * Builds the update body with keys EID, EN, DSG, DOB, DOJ and GENDER. Block, school, training
	 * and grade pay are not sent.
	 */
	private String Param(String emp_id,String emp_name,String emp_design,String emp_dob,String emp_doj,String emp_gender) {
		String params = "";
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("EID", emp_id);
			jobj.put("EN", emp_name);
			jobj.put("DSG", emp_design);
			jobj.put("DOB", emp_dob);
			jobj.put("DOJ", emp_doj);
			jobj.put("GENDER", emp_gender);

			params = jobj.toString();

		} catch (JSONException e) {
		}

		return params;
	}

	/**
	 * Status codes: 1 means the list parsed, 0 means no response and the screen closes, -1 means a
	 * parse error and a check-internet message.
	 */
	class Teacher extends AsyncTask<String, Void, Integer> {
		/**
		 * Every branch of doInBackground assigns this, and onPostExecute switches on it, so it
		 * always matches the returned result.
		 */
		int status = -1;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Progress.start(Teacher_profile.this, "Please wait...");
		}

		@Override
		protected Integer doInBackground(String... params) {
			JsonParser json = new JsonParser(Teacher_profile.this);
			String url_response = json
					.executePost(Const.API_TEACTLIST, pollingParam(block_code,
							school_code));

			if (url_response != null) {
				try {

					// Parsing first decides the outcome. A body that is not an array jumps to the
					// catch with -1, and so does a missing EMPID or EMP_NAME in any element. An
					// empty array [] still gives 1 and an empty list, which leaves the spinner
					// with nothing to select, so no details load.
					JSONArray jsonarray = new JSONArray(url_response);
					status = 1;

					if (url_response != null && url_response.length() > 0) {
						teachers=new ArrayList<TeacherData>();
						for (int i = 0; i < jsonarray.length(); i++) {
							status = 1;
							JSONObject object = jsonarray.getJSONObject(i);
							TeacherData teacher=new TeacherData();
							teacher.setTeachCode(object.getString("EMPID"));
							teacher.setTeachName(object.getString("EMP_NAME"));
							teachers.add(teacher);
						}
					}

				} catch (JSONException e) {
					status = -1;

				}
			} else {
				// A null response is treated as no connection at all, and onPostExecute closes the
				// screen.
				status = 0;
			}

			return status;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			Progress.stop();

			switch (status) {

			case -1:
				Toast.makeText(getApplicationContext(),"Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
				break;

			case 0:

				finish();
				break;
			case 1:
				Teacheradapter teacheradapter=new Teacheradapter(Teacher_profile.this,teachers);
				spn_teachlist.setAdapter(teacheradapter);
				
	
				break;

			}
		}
	}

	/**
	 * Fetches the record for the EMPID held in block_code and copies it into the t_ fields on the
	 * background thread, then into the views in onPostExecute. Only the first array element is
	 * read. An empty array makes getJSONObject(0) throw, and any missing key such as GRADEPAY does
	 * the same, so the user sees the internet message. On -1 the fields keep the previous
	 * teacher's values; on a null response the screen closes.
	 */
	class Teacherdeatils extends AsyncTask<String, Void, Integer> {
		int status = -1;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Progress.start(Teacher_profile.this, "Please wait...");

		}

		@Override
		protected Integer doInBackground(String... params) {
			JsonParser json = new JsonParser(Teacher_profile.this);
			String url_response = json.executePost(Const.API_TEACHDATA,
					dataParam(block_code));

			if (url_response != null) {
				try {

					JSONArray jsonarray = new JSONArray(url_response);
					status = 1;

					if (url_response != null && url_response.length() > 0) {
						status = 1;
						JSONObject object = jsonarray.getJSONObject(0);
						t_id = object.getString("EMPID");
						t_name = object.getString("EMP_NAME");
						t_block = object.getString("BLOCK_NAME");
						t_school = object.getString("SCHOOL_NAME");
						t_train = object.getString("TRAINING");
						t_design = object.getString("DSG_NAME");
						t_dateofbirth = object.getString("DOB");
						t_doj = object.getString("DOJ");
						t_grad = object.getString("GRADEPAY");
						t_gender = object.getString("GENDER");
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
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			Progress.stop();

			switch (status) {

			case -1:
				Toast.makeText(getApplicationContext(),"Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
				break;

			case 0:

				finish();

				break;

			case 1:
				edt_tname.setText(t_name);
				edt_tblock.setText(t_block);
				edt_tsch.setText(t_school);
				edt_ttraining.setText(t_train);
				edt_tdesgin.setText(t_design);
				edt_tdob.setText(t_dateofbirth);
				edt_tdoj.setText(t_doj);
				edt_tpay.setText(t_grad);
				edt_gender.setText(t_gender);

				// The details block becomes visible only after the first successful load, and
				// nothing here hides it again.
				rtv.setVisibility(View.VISIBLE);
				
				break;
			}
		}

	}

	/**
	 * Posts the edited profile. Status is 0 unless the response is missing or is not a JSON array,
	 * in which case it is -1 and the user is told the profile was not saved.
	 */
	class TProfileupdate extends AsyncTask<Void, Void, Integer> {
		/**
		 * A successful post leaves this at 0, for which onPostExecute shows nothing.
		 */
		int status = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Progress.start(Teacher_profile.this, "Please wait...");
		}

		@Override
		protected Integer doInBackground(Void... params) {

			JsonParser jp = new JsonParser(Teacher_profile.this);
			String url_response = jp
					.executePost(Const.API_TECHDATAUPDATE, Param(eid,value_name,value_desgn,value_dob,value_doj,value_gender));

			if (url_response != null) {
				try {
					// The body is parsed only to check that it is a JSON array; its contents are
					// not read.
					new JSONArray(url_response);

					if (url_response == null || url_response.length() <= 0) {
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

			case -1:
				Toast.makeText(getApplicationContext(),"Profile not Saved. Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
				break;

			case 0:

				break;

			case 1:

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
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
