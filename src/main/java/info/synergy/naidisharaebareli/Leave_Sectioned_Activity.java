/*
 * Shows one leave request passed in through intent extras and lets the user approve or reject it
 * with a remark that cannot be empty. Each button copies its status letter and the remark into
 * fields, then starts a background task. The task reads those fields and posts XXXT, STATUS and
 * REMARKS as JSON to Const.API_LEAVEDETAILSCHOOL. The task reports its outcome through its own
 * state field, which onPostExecute turns into a dialog that cannot be cancelled or into a toast.
 * Pressing OK in the dialog closes this screen.
 */
package info.synergy.naidisharaebareli;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TypefaceSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Leave_Sectioned_Activity extends Activity {
	TextView txtname, txtcontact, txtDesination, txt_block_name, txt_leave_type,
	txtdates,txtname_heading,txtcontact_heading,txtDesination_heading,txt_block_name_heading
	,txt_leave_type_heading,txtdates_heading;
	Button button_approve,button_reject;
	Dialog dialog;
	EditText editText_remarks;
	Typeface type;
	/**
	 * approve_value is only set, to store_approve_value ("A"), when Approve is tapped with a
	 * remark; the approve task sends approve_value, not the constant.
	 */
	String approve_value,store_approve_value="A";
	/**
	 * reject_value gets "R" from store_reject_value the same way, just before the reject task
	 * starts.
	 */
	String reject_value,store_reject_value="R";
	/**
	 * Remark captured on the main thread at tap time and read later by the task's worker thread.
	 */
	String store_remark;
	/**
	 * Filled from intent extras in onCreate; all stay null when the intent has no extras.
	 */
	String store_xxxt, store_name, store_contact, store_desgination, store_block,
	store_leave_type, store_date, status;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leave_sanctioned);
		// Build.VERSION.SDK is the API level as a string, so it is parsed first; getActionBar
		// exists from API 11, and older devices skip the whole block.
		if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 11) {
			// The title is an empty string, so the span covers zero characters and the action bar
			// shows no title text, only the up arrow.
			SpannableString s = new SpannableString("");
			s.setSpan(new TypefaceSpan("DroidSerif.ttf"), 0, s.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ActionBar actionBar = getActionBar();
			actionBar.setTitle(s);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		type = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		txtname = (TextView) findViewById(R.id.textView_ls_name);
		txtcontact = (TextView) findViewById(R.id.textView_ls_contactno);
		txtDesination = (TextView) findViewById(R.id.textView_ls_designation);
		txt_block_name = (TextView) findViewById(R.id.textView_ls_block_name);
		txt_leave_type = (TextView) findViewById(R.id.textView_ls_leave_type);
		txtdates = (TextView) findViewById(R.id.textView_ls_date);
		txtname_heading=(TextView) findViewById(R.id.txtname_heading);
		txtcontact_heading=(TextView) findViewById(R.id.txtcontact_heading);
		txtDesination_heading=(TextView) findViewById(R.id.txtDesination_heading);
		txt_block_name_heading=(TextView) findViewById(R.id.txt_block_name_heading);
		txt_leave_type_heading=(TextView) findViewById(R.id.txt_leave_type_heading);
		txtdates_heading=(TextView) findViewById(R.id.txtdates_heading);
		
		editText_remarks = (EditText) findViewById(R.id.editText_editremarks);
		button_approve = (Button) findViewById(R.id.button_sanctioned);
		button_reject = (Button) findViewById(R.id.button_rejectleave);
		txtname.setTypeface(type);
		txtcontact.setTypeface(type);
		txtDesination.setTypeface(type);
		txt_block_name.setTypeface(type);
		txt_leave_type.setTypeface(type);
		txtname_heading.setTypeface(type);
		txtcontact_heading.setTypeface(type);
		txtDesination_heading.setTypeface(type);
		txt_block_name_heading.setTypeface(type);
		txt_leave_type_heading.setTypeface(type);
		txtdates_heading.setTypeface(type);
		editText_remarks.setTypeface(type);
		button_approve.setTypeface(type);
		button_reject.setTypeface(type);
		// Only the keys read here are used; a missing key leaves its field null rather than
		// failing.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			store_xxxt = extras.getString("xxx_id");
			store_name = extras.getString("name");
			store_contact = extras.getString("contact");
			store_desgination = extras.getString("designation");
			store_block = extras.getString("block");
			store_leave_type = extras.getString("leave");
			store_date = extras.getString("date");
			status = extras.getString("status");

		}
		// TextView treats null text as empty, so absent extras leave these labels blank.
		txtname.setText(store_name);
		txtcontact.setText(store_contact);
		txtDesination.setText(store_desgination);
		txt_block_name.setText(store_block);
		txt_leave_type.setText(store_leave_type);
		txtdates.setText(store_date);
		button_approve.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an empty remark is refused; "   " is not empty and is sent as is.
				if(TextUtils.isEmpty(editText_remarks.getText().toString())){
					Toast.makeText(Leave_Sectioned_Activity.this, "Please Enter the Remarks", Toast.LENGTH_SHORT).show();;
				}else{
					// The field must be set before execute, because doInBackground reads it
					// instead of taking a parameter.
					approve_value=store_approve_value;
					store_remark=editText_remarks.getText().toString();

					new LeaveSectionedApprove().execute();
				}

			}
		});
		button_reject.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(editText_remarks.getText().toString())){
					Toast.makeText(Leave_Sectioned_Activity.this, "Please Enter the Remarks", Toast.LENGTH_SHORT).show();;
				}else{
					reject_value=store_reject_value;
					store_remark=editText_remarks.getText().toString();

					new LeaveSectionedReject().execute();
				}
			

			}
		});
	}

	/**
	 * Posts the approval. The result is carried in the state field, not the returned Integer: 1
	 * means not run, 2 means a JSON array arrived, 3 means a null or unparsable response, 4 means
	 * an empty JSON array.
	 */
	public class LeaveSectionedApprove extends AsyncTask<Void, Void, Integer> {
		int state = 1;
		ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		@Override
		protected Integer doInBackground(Void... arg0) {

			JsonParser jsonParser = new JsonParser(getApplicationContext());
			// Runs on the worker thread and blocks until the POST returns or yields null.
			String json = jsonParser.executePost(
					Const.API_LEAVEDETAILSCHOOL,
					paramExp(store_xxxt,approve_value,store_remark));
			// State 2 is set first so that a parse error (3) or an empty array (4) can overwrite
			// it; for example "[]" ends as 4, "{}" throws and ends as 3, and "[{}]" stays 2.
			if (json != null) {
				state = 2;
				try {
					JSONArray jsonArray = new JSONArray(json);
					if (jsonArray.length() == 0) {
						state = 4;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					state = 3;
				}
			} else {
				state = 3;
			}

			// The return value is never used; onPostExecute reads the state field instead.
			return null;
		}

		

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Only state 2 shows the success dialog. State 4 (empty array) shows nothing. A body
			// that is not a JSON array gives 3.
			switch (state) {
			
			case 2:
				applyleaveDialog();
				break;
			case 3:
				Toast.makeText(getApplicationContext(),
						"Internet connection slow! Please try later",
						Toast.LENGTH_SHORT).show();
				break;
			
			default:
				break;
			}
		}
	}
	/**
	 * Same flow as LeaveSectionedApprove with the "R" status, and the same state codes: 1 not run,
	 * 2 array received, 3 null or unparsable, 4 empty array.
	 */
	public class LeaveSectionedReject extends AsyncTask<Void, Void, Integer> {
		int state = 1;
		ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected Integer doInBackground(Void... arg0) {

			JsonParser jsonParser = new JsonParser(getApplicationContext());
			String json = jsonParser.executePost(
					Const.API_LEAVEDETAILSCHOOL,
					param(store_xxxt,reject_value,store_remark));
			if (json != null) {
				state = 2;
				try {
					JSONArray jsonArray = new JSONArray(json);
					if (jsonArray.length() == 0) {
						state = 4;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					state = 3;
				}
			} else {
				state = 3;
			}
			return null;
		}

		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// 2 opens the rejection dialog, 3 shows a toast, and 1 and 4 fall through with no
			// feedback.
			switch (state) {
			case 2:
				rejectleaveDialog();
				break;
			case 3:
				Toast.makeText(getApplicationContext(),
						"Internet connection slow! Please try later",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	}
	/**
	 * The dialog cannot be cancelled, so OK is the only way out. OK also closes this screen. A screen
	 * left while the request ran shows none.
	 */
	private void applyleaveDialog() {
		if (isFinishing()) return;
		dialog = new Dialog(Leave_Sectioned_Activity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_succesfully_leave);
		dialog.setCancelable(false);
		dialog.show();
		TextView txt = (TextView) dialog.findViewById(R.id.textView9);
		// store_name comes from the "name" extra; with no extras the message ends in "null"
		// through string concatenation.
		txt.setText("You have approved the leave of "+store_name);
		Button button_ok_alert = (Button) dialog
				.findViewById(R.id.button_approve_id);
		button_ok_alert.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Leave_Sectioned_Activity.this.finish();

			}
		});
	}
	/**
	 * Builds the request body for the approve task; the status parameter carries approve_value
	 * ("A").
	 */
	private String paramExp(String xxxt, String status, String store_remark2) {
		JSONObject jsonobj = new JSONObject();
		try {
			// org.json's put with a null value removes the key, so a missing "xxx_id" extra sends
			// a body without XXXT.
			jsonobj.put("XXXT", xxxt);
			jsonobj.put("STATUS", status);
			jsonobj.put("REMARKS", store_remark2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonobj.toString();
	}
	/**
	 * Mirrors applyleaveDialog with the reject layout and button id: the guard skips a finishing
	 * screen, the dialog cannot be cancelled, and OK dismisses it and closes this screen.
	 */
	private void rejectleaveDialog() {
		if (isFinishing()) return;
		dialog = new Dialog(Leave_Sectioned_Activity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_reject_leave);
		dialog.setCancelable(false);
		dialog.show();
		TextView txt = (TextView) dialog.findViewById(R.id.textView9);
		txt.setText("You have reject the leave of "+store_name);


		Button button_ok_alert = (Button) dialog
				.findViewById(R.id.button_reject_id);
		button_ok_alert.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Leave_Sectioned_Activity.this.finish();

			}

		});

	}private String param(String xxxt, String store_reject_value2,
			String store_remark2) {
		// Builds the reject task's body; identical to paramExp apart from the parameter name, with
		// STATUS receiving "R".
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("XXXT", xxxt);
			jsonobj.put("STATUS", store_reject_value2);
			jsonobj.put("REMARKS", store_remark2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonobj.toString();

	}
	@Override
	public void onBackPressed() {		
		super.onBackPressed();
		this.finish();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item is the up arrow enabled at API 11+; it closes this screen, and every other
		// item goes to the default handling.
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
