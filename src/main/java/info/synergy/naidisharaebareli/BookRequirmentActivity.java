/*
 * Android screen where the user picks a class and a subject, types a book name and posts that book
 * requirement to a server. In onCreate a background task fetches subject names from
 * Const.API_GETSUBJECT to fill the subject spinner, while the spinner listeners keep the current
 * picks in selectedClass and selectedSubject. The send button checks for a non-empty name and a
 * connected network, shows a progress dialog, stamps the time into datea and runs SendBookData.
 * SendBookData posts the JSON built by paramBook and, on a reply with a message, opens a
 * confirmation dialog that closes the activity. Each task records its outcome in its own state
 * field on the worker thread and acts on it in onPostExecute on the UI thread.
 */
package info.synergy.naidisharaebareli;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.JsonParser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookRequirmentActivity extends Activity {

	Spinner className, SubjectName;
	EditText BookName;
	String bookName;
	Typeface type;
	ProgressDialog ringProgressDialog;
	Button button_sendsBookData;
	String[] classes, subjects;
	private ApplicationController appController;
	String output;
	/**
	 * Only the spinner listeners below write selectedClass and selectedSubject, and SendBookData
	 * reads them from its worker thread, so they hold whatever was last selected when the button
	 * was pressed.
	 */
	String selectedClass, selectedSubject;
	String datea;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_requirment);

		className = (Spinner) findViewById(R.id.class_name);
		BookName = (EditText) findViewById(R.id.book_name);

		type = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");

		// Build.VERSION.SDK is a string and is parsed here; the action bar calls and the Roboto
		// font on the four labels are applied only on API level 11 and up.
		if (Integer.valueOf(Build.VERSION.SDK) >= 11) {
			// The title is an empty spannable, so the action bar shows no title text.
			SpannableString s = new SpannableString("");
			s.setSpan(new TypefaceSpan("DroidSerif.ttf"), 0, s.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			ActionBar actionbar = getActionBar();
			actionbar.setTitle(s);
			actionbar.setDisplayHomeAsUpEnabled(true);

			TextView textClass = (TextView)findViewById(R.id.textClass);

			TextView textSubject = (TextView)findViewById(R.id.textsubject);

			TextView textBook = (TextView)findViewById(R.id.textbook);

			TextView textBookRequire = (TextView)findViewById(R.id.textView_bookrequre);

			textClass.setTypeface(type);
			textSubject.setTypeface(type);
			textBook.setTypeface(type);
			textBookRequire.setTypeface(type);
		}
		button_sendsBookData = (Button) findViewById(R.id.button_sendsBookData);
		SubjectName = (Spinner) findViewById(R.id.subject_name);

		// The class spinner always offers exactly these eight fixed entries, while the subject
		// entries come from the server.
		classes = new String[] { "1st", "2nd", "3rd", "4th", "5th", "6th",
				"7th", "8th" };

		appController = (ApplicationController) getApplication();

		type = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.spinner_item, classes);
		className.setAdapter(dataAdapter);

		// The subject spinner stays without an adapter until this fetch finishes with state 2.
		new MyAsynchronousClass().execute();

		className.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				selectedClass = className.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		SubjectName
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						selectedSubject = SubjectName.getItemAtPosition(position)
								.toString();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		button_sendsBookData.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				bookName = BookName.getText().toString();
				// Only a zero-length name is rejected, so a name made only of spaces is still
				// sent.
				if (bookName.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Please Enter Book Name", Toast.LENGTH_SHORT)
							.show();
				} else {
					ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo info = connectivity.getActiveNetworkInfo();
					// getActiveNetworkInfo returns null when there is no active network; that case
					// and a network that is not connected show the same toast.
					if (info != null) {
						if (info.isConnected()) {
							ringProgressDialog = ProgressDialog.show(
									BookRequirmentActivity.this, "",
									"Data Uploading ...", true);
							// The user can dismiss this dialog while the upload keeps running, and
							// SendBookData dismisses it again when it finishes.
							ringProgressDialog.setCancelable(true);

							// The pattern gives day/abbreviated month/four-digit year followed by
							// 24-hour time, and the month name follows the default locale.
							DateFormat df = new SimpleDateFormat(
									"dd/MMM/yyyy HH:mm");
							Date date = new Date();
							datea = df.format(date);

							new SendBookData().execute();
						} else {

							Toast.makeText(getApplicationContext(),
									"Please Check Your Internet Connection",
									Toast.LENGTH_LONG).show();
						}
					} else {

						Toast.makeText(getApplicationContext(),
								"Please Check Your Internet Connection",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	/**
	 * The argument is ignored, so the subject request always sends an empty JSON object, {}.
	 */
	private String param(String classNo) {
		JSONObject jsonObject = new JSONObject();

		return jsonObject.toString();
	}

	/**
	 * The server expects the keys CN, CLASS, SUB, BN and DT; SendBookData passes the customer
	 * phone number from ApplicationController as CN. If a put fails, the object built so far is
	 * still returned.
	 */
	private String paramBook(String cusId, String cusClass, String cusSub,
			String bookName, String datea) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CN", cusId);
			jsonObject.put("CLASS", cusClass);
			jsonObject.put("SUB", cusSub);
			jsonObject.put("BN", bookName);
			jsonObject.put("DT", datea);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();
	}

	/**
	 * The Integer result is always null, and the outcome travels in state instead: 2 for a parsed
	 * list, 3 for a null response, 4 for an empty array or bad JSON.
	 */
	public class MyAsynchronousClass extends AsyncTask<Void, Void, Integer> {

		int state = 1;
		ProgressDialog progressDialog;

		@Override
		protected Integer doInBackground(Void... params) {
			JsonParser jsonParser = new JsonParser(getApplicationContext());
			String jsonString = jsonParser.executePost(Const.API_GETSUBJECT,
					param(""));
			if (jsonString != null) {
				// State is set to 2 before parsing so that a JSONException or an empty array can
				// still override it with 4.
				state = 2;
				try {
					JSONArray jsonArray = new JSONArray(jsonString);

					int length = jsonArray.length();
					// A fresh array sized to the reply replaces subjects; if parsing fails partway
					// it is left partly filled, but state 4 keeps it off the spinner.
					subjects = new String[length];

					if (length != 0) {

						for (int i = 0; i < length; i++) {

							JSONObject childJSONObject = jsonArray
									.getJSONObject(i);
							subjects[i] = childJSONObject
									.getString("Subject_Name");

						}
					} else {
						state = 4;
					}
				} catch (JSONException e) {
					state = 4;
					e.printStackTrace();
				}
			} else {
				state = 3;
			}
			return null;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Every outcome except 2 shows a connection toast, and only the empty-array or
			// bad-JSON case shows it for the long duration.
			switch (state) {
			case 1:
				Toast.makeText(getApplicationContext(),
						"Please Check Your Internet Connection",
						Toast.LENGTH_SHORT).show();

				break;
			case 2:
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
						getApplicationContext(), R.layout.spinner_item,
						subjects);
				SubjectName.setAdapter(dataAdapter);

				break;
			case 3:
				Toast.makeText(getApplicationContext(),
						"Please Check Your Internet Connection",
						Toast.LENGTH_SHORT).show();
				break;

			case 4:
				Toast.makeText(getApplicationContext(),
						"Please Check Your Internet Connection",
						Toast.LENGTH_LONG).show();
				break;
			}
		}

	}

	public class SendBookData extends AsyncTask<Void, Void, Integer> {

		/**
		 * Codes as in MyAsynchronousClass: an empty array or bad JSON gives 4 and its message.
		 */
		int state = 1;
		ProgressDialog progressDialog;

		@Override
		protected Integer doInBackground(Void... params) {
			JsonParser jsonParser = new JsonParser(getApplicationContext());

			// This reads the activity fields from the worker thread, and the click handler sets
			// bookName and datea just before execute.
			String jsonString = jsonParser.executePost(
					Const.API_BOOKSDETAILS,
					paramBook(appController.getCustomerPhoneNo(), selectedClass,
							selectedSubject, bookName, datea));

			if (jsonString != null) {
				try {
					JSONArray jsonArray = new JSONArray(jsonString);
					if (jsonArray.length() != 0) {
						// Only the first element's Msg value is read; an array whose first object
						// lacks Msg throws and ends in state 4.
						JSONObject childJSONObject = jsonArray.getJSONObject(0);
						output = childJSONObject.getString("Msg");
						state = 2;
					} else {
						state = 4;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					state = 4;
				}
			} else {
				state = 3;
			}
			return null;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The progress dialog is closed first so that it goes away on every outcome.
			ringProgressDialog.dismiss();

			switch (state) {
			case 1:
				break;
			case 2:
				downloadleave();
				break;
			case 3:
				// A null response reruns the subject fetch, so if the server is still unreachable
				// the user sees that task's short connection toast rather than a message from this
				// one.
				new MyAsynchronousClass().execute();
				break;
			case 4:
				Toast.makeText(getApplicationContext(),
						"Check Your Internet Connection or Try Again",
						Toast.LENGTH_LONG).show();
				break;
			}
		}

	}

	/**
	 * The dialog cannot be cancelled with Back, so its button, which finishes the activity, is the
	 * only way out after a successful send.
	 */
	private void downloadleave() {
		final Dialog logindialog = new Dialog(BookRequirmentActivity.this,
				R.style.DialogSlideAnim);
		logindialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		logindialog.setContentView(R.layout.statusdialog);
		logindialog.setCancelable(false);
		TextView textView_title = (TextView) logindialog
				.findViewById(R.id.textView_confrmtext);
		textView_title.setText("Confirmation");
		textView_title.setTypeface(type);

		TextView textView_msg = (TextView) logindialog
				.findViewById(R.id.textView_msgtext);
		textView_msg.setText("Thanks to Joining Basic Shiksha Parishad Ghazipur.");
		textView_msg.setTypeface(type);

		logindialog.show();
		Button dialogButton = (Button) logindialog
				.findViewById(R.id.button_statusbutn);
		dialogButton.setTypeface(type);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The home arrow enabled in onCreate on API 11+ closes the screen, and other items go to the
	 * default handling.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
