/*
 * Runs a three-step inspection screen. A block list loads first, picking a block loads that
 * block's schools, and picking a school loads its teachers into a list whose row buttons open a
 * complaint dialog. Each step is an AsyncTask that posts a small JSON body from a helper, fills a
 * shared field (blocks, schools or teachers), and binds it to a spinner or list in onPostExecute.
 * Setting a spinner's adapter selects its first item and fires its listener, so loading blocks
 * runs on into schools and teachers without a tap. The complaint task sends the chosen teacher
 * code with the phone number, coordinates and an encoded description.
 */
package info.synergy.naidisharaebareli;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import info.synergy.naidisharaebareli.adapter.BlockSpinnerAdapter;
import info.synergy.naidisharaebareli.adapter.CustomListTeachers;
import info.synergy.naidisharaebareli.adapter.SchoolSpinnerAdapter;
import info.synergy.naidisharaebareli.adapter.Teachers;
import info.synergy.naidisharaebareli.model.BlockNew;
import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.JsonParser;
import info.synergy.naidisharaebareli.model.SchoolName;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Teacher_inspection extends Activity implements CustomListTeachers.customButtonListenert{
	
	Typeface type;
	/**
	 * Starts empty so the spinner listener never indexes a null list; FetchBlockss replaces it as
	 * a whole.
	 */
	ArrayList<BlockNew> blocks = new ArrayList<BlockNew>();
	
	ArrayList<Teachers> teachers;
	Teachers item;
	CustomListTeachers blockSpinnerAdapter;
	private ApplicationController appController;
	/**
	 * teacher_code is set by a row button before the dialog opens; school_code is set by the
	 * school spinner and read by Teachers_list.
	 */
	String teacher_code,school_code;
	
	ArrayList<SchoolName> schools = new ArrayList<SchoolName>();
	
	/**
	 * Set by the block spinner and read by Schools. It holds the block name, because the listener
	 * calls getBlockName.
	 */
	String block_code;
	
	Dialog dialog;
	TextView tv_t;
	ListView list_teacher;
	Spinner spn_block,spn_school;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeps the soft keyboard hidden when the screen first shows.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		setContentView(R.layout.teach_inspection);
		appController = (ApplicationController) getApplication();
		
		if ((Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= 11)) {
			SpannableString s = new SpannableString("");
			s.setSpan(new TypefaceSpan("DroidSerif.ttf"), 0, s.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ActionBar ab = getActionBar();
			ab.setTitle(s);
			ab.setDisplayHomeAsUpEnabled(true);
		}
		type = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		
		tv_t = (TextView) findViewById(R.id.textView_tech_details);
		tv_t.setTypeface(type);

		list_teacher = (ListView) findViewById(R.id.listView_teacherdata);
		
		spn_block = (Spinner) findViewById(R.id.spinner_blocklistt);
		spn_school = (Spinner) findViewById(R.id.spinner_schoollistt);
		
		spn_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// position indexes blocks, so blocks must be the same list that is bound to the
				// spinner. The value is also passed to the application controller through
				// setJobDate before the schools load.
				block_code = blocks.get(position).getBlockName();
				appController.setJobDate(block_code);
				new Schools().execute();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		spn_school.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Same pattern for schools: index into schools, pass the value on through
				// setDropTime, then load that school's teachers.
				school_code = schools.get(position).getSchoolName();
				appController.setDropTime(school_code);
				new Teachers_list().execute();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		// Only the block load starts here; schools and teachers follow from the spinner
		// selections.
		new FetchBlockss().execute();
	}
	
	class Schools extends AsyncTask<String, Void, Integer> {

		/**
		 * A reply that does not parse keeps -1, and onPostExecute does nothing for it; a null
		 * reply gives 0, which closes the screen.
		 */
		int status = -1;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			info.synergy.naidisharaebareli.model.Progress.start(Teacher_inspection.this,
					"Please wait...");
		}

		@Override
		protected Integer doInBackground(String... params) {
			
			JsonParser jsonParser = new JsonParser(Teacher_inspection.this);
			String _response = jsonParser.executePost(Const.API_INSPSCHOOL,
					pollingParam(block_code));

			if (_response != null) {

				try {

					JSONArray jArray = new JSONArray(_response);

					// Set before the loop, so an empty array [] still gives 1 and binds an empty
					// school spinner.
					status = 1;
					if (_response != null && _response.length() > 0) {
						ArrayList<SchoolName> list = new ArrayList<SchoolName>();

						for (int i = 0; i < jArray.length(); i++) {
							status = 1;

							JSONObject jsonObject = jArray.getJSONObject(i);
							SchoolName t = new SchoolName();
							// Only SCHOOL_NAME is read. A missing key throws, and the whole new
							// list is dropped with -1.
							String school_name = jsonObject.getString("SCHOOL_NAME");
							t.setSchoolName(school_name);
							list.add(t);

						}
						// schools is replaced only after every element has parsed, so a failure
						// keeps the previous schools.
						schools = list;}}catch (JSONException e) {status = -1;}
						} else {
							status = 0;
						}
			return status;
		}

		@Override
		protected void onPostExecute(Integer status) {
			super.onPostExecute(status);
			info.synergy.naidisharaebareli.model.Progress.stop();
			// There is no case for -1, so a parse failure leaves the spinner as it was and only
			// removes the progress view.
			switch (status) {
			case 0:
				finish();
				break;
			case 1:
				SchoolSpinnerAdapter sch = new SchoolSpinnerAdapter(Teacher_inspection.this, schools);
				spn_school.setAdapter(sch);
				break;
			}
		}
	}
	
	/**
	 * Body for the schools call. For example, block "X" gives {"BLOCK":"X"}.
	 */
	private String pollingParam(String blockName) {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("BLOCK", blockName);
		} catch (JSONException e) {}
		return jsObj.toString();
	}
	
	/**
	 * Body for the teachers call, under the key "SN".
	 */
	private String TParam(String schoolCode) {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("SN", schoolCode);
		} catch (JSONException e) {}
		return jsObj.toString();
	}
	
	@Override
	public void onButtonClickListner(int position, Teachers teachers) {
		teacher_code = teachers.getTcode();
		complaintdialog();
	}
	
	private void complaintdialog() {
		// A new dialog is built on each click and kept in dialog, which Complaint dismisses on
		// success.
		dialog = new Dialog(Teacher_inspection.this,R.style.DialogSlideAnim);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.actiondialog);
		dialog.setCancelable(true);
		
		TextView tv = (TextView) dialog.findViewById(R.id.textView_desctxt);
		tv.setTypeface(type);
		
		// Declared final so the click listener can read the typed text.
		final EditText  edtdescp = (EditText) dialog.findViewById(R.id.editText_comp_desc);
		dialog.show();
		
		Button btn_submit = (Button) dialog.findViewById(R.id.button_comp_submit);
		btn_submit.setTypeface(type);

		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// More than two characters are needed: "abc" is sent, while "ab" gets the prompt.
				// The last argument is the constant "A", which fills the AP field.
				if (edtdescp.getText().toString().length() > 2) {
					new Complaint().execute(teacher_code,appController.getCustomerPhoneNo(),String.valueOf(appController.getlatitude()),String.valueOf(appController.getlongitude()),edtdescp.getText().toString(), "A");
				}else {
					Toast.makeText(getApplicationContext(), "Enter Description", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Latitude and longitude arrive already turned into strings. The description is URL-encoded
	 * before it goes into the JSON, so "no show" is sent as "no+show". If UTF-8 were unsupported,
	 * only DESC would be left out and the other keys would stay.
	 */
	private String CompParam(String teachercode,String by,String lat,String lon,String desc,String appcode) {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("TC", teachercode);
			jsObj.put("BY", by);
			jsObj.put("LAT", lat);
			jsObj.put("LON", lon);
			try {
				jsObj.put("DESC", URLEncoder.encode(desc, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			jsObj.put("AP", appcode);

		} catch (JSONException e) {
		}
		return jsObj.toString();
	}
	
	/**
	 * Posts one complaint. The dialog is dismissed only on status 1, so on failure the typed text
	 * stays for another try.
	 */
	class Complaint extends AsyncTask<String, Void, Integer> {

		int status = -1;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			info.synergy.naidisharaebareli.model.Progress.start(Teacher_inspection.this,
					"Please wait...");
		}

		@Override
		protected Integer doInBackground(String... params) {
			
			// This order must match the execute call in the dialog: teacher code, phone number,
			// latitude, longitude, description, app code.
			String tc = params[0];
			String usr = params[1];
			String lat = params[2];
			String lon = params[3];
			String desp= params[4];
			String ap =params[5];
			
			JsonParser jsonParser = new JsonParser(Teacher_inspection.this);
			String _response = jsonParser.executePost(Const.API_COMPLAINT,
					CompParam(tc,usr,lat,lon,desp,ap));
			
				if (_response != null) {

					try {

						// only checks that the reply is a JSON array
						new JSONArray(_response);

						status = 1;
					} catch (JSONException e) {
						status = -1;
					}
				} else {
					// A null reply gives 0. Like -1, it falls to the default branch's retry
					// message, and the dialog stays open.
					status = 0;
				}

			return status;
		}

		@Override
		protected void onPostExecute(Integer status) {
			super.onPostExecute(status);
			info.synergy.naidisharaebareli.model.Progress.stop();
			// Hides the keyboard opened by the dialog's text field, whatever the outcome.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 

			switch (status) {

			case 1:
				dialog.dismiss();
				Toast.makeText(Teacher_inspection.this, "Submitted Successfully", Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(Teacher_inspection.this, "Slow Internet Connection. Try Again", Toast.LENGTH_SHORT).show();
				break;

			}
		}
	}
	
	class Teachers_list extends AsyncTask<String, Void, Integer> {

		/**
		 * As in Schools: -1 for a reply that does not parse, 0 for a null reply, which closes the
		 * screen.
		 */
		int status = -1;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			info.synergy.naidisharaebareli.model.Progress.start(Teacher_inspection.this,
					"Please wait...");
		}

		@Override
		protected Integer doInBackground(String... params) {
			
			JsonParser jsonParser = new JsonParser(Teacher_inspection.this);
			String _response = jsonParser.executePost(Const.API_TEACHERLISTLEAVE,
					TParam(school_code));

			if (_response != null) {

				try {

					JSONArray jArray = new JSONArray(_response);

					// Set before the loop, so an empty array gives status 1 and an empty teacher
					// list.
					status = 1;
					if (_response != null && _response.length() > 0) {

						teachers = new ArrayList<Teachers>();

						for (int i = 0; i < jArray.length(); i++) {

							status = 1;

							JSONObject jsonObject = jArray.getJSONObject(i);
							// All five keys are required; any missing one throws and discards the
							// list with -1.
							String text = jsonObject.getString("TEACHER_CODE");
							String t_name = jsonObject.getString("EMP_NAME");
							String t_status = jsonObject.getString("STATUS");
							String abs_count = jsonObject.getString("ABSCOUNT");
							String dsg_name = jsonObject.getString("DSG_NAME");

							// The constructor order differs from the read order: code, name,
							// designation, absence count, status.
							item = new Teachers(text, t_name,dsg_name,abs_count, t_status);
							teachers.add(item);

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
		protected void onPostExecute(Integer status) {
			super.onPostExecute(status);
			info.synergy.naidisharaebareli.model.Progress.stop();
			switch (status) {
			case 0:
				// A null reply closes the screen. There is no case for -1, so the list keeps its
				// old rows.
				finish();
				break;
			case 1:
				blockSpinnerAdapter = new CustomListTeachers(getApplicationContext(),R.layout.tech_insplist, teachers);
				// Registers this activity so that each row's button calls onButtonClickListner.
				blockSpinnerAdapter.setCustomButtonListner(Teacher_inspection.this);
				list_teacher.setAdapter(blockSpinnerAdapter);
				break;
				
			}
		}
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int i = item.getItemId();
		if (i == android.R.id.home) {
			finish();
			return true;
		}else{
			return super.onOptionsItemSelected(item);
		}
	}
	
	class FetchBlockss extends AsyncTask<Void, Void, Integer>{

		/**
		 * Set to 1 only inside the loop, so an empty array keeps 0. Statuses 0 and -1 have no
		 * case, which leaves the block spinner unbound and starts no school or teacher load.
		 */
		int status = 0;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			info.synergy.naidisharaebareli.model.Progress.start(Teacher_inspection.this,"Please wait...");
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			JsonParser jsonParser = new JsonParser(Teacher_inspection.this);
			String _response = jsonParser.executePost(Const.API_INSPBLOCK, "");


			if (_response != null) {
				JSONArray jsonArray;
				try {
					jsonArray = new JSONArray(_response);

					if (_response != null && _response.length() > 0) {
						// Replaced only after the reply parses as an array; the block spinner
						// listener indexes into this list.
						blocks = new ArrayList<BlockNew>();
						for (int i = 0; i < jsonArray.length(); i++) {

							status = 1;
							JSONObject jObj = jsonArray.getJSONObject(i);
							
							BlockNew block = new BlockNew();
							// Both Block_Code and Block_Name are stored, but the spinner listener
							// uses only the name.
							block.setBlockCode(jObj.getString("Block_Code"));
							block.setBlockName(jObj.getString("Block_Name"));
							blocks.add(block);

						}
					}else{
						status= 0 ;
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
				BlockSpinnerAdapter bs = new BlockSpinnerAdapter(Teacher_inspection.this, blocks);
				spn_block.setAdapter(bs);
				break;
			
			}
		
			}
		
	}

}
