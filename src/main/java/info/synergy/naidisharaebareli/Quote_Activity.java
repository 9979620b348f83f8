/*
 * Shows a list of quotes fetched from a server for the stored customer phone number, lets the user
 * submit a new quote through a dialog, and sends a like when a listed quote is tapped. onCreate
 * starts the Notification task. Its background step fills rowItems, and its onPostExecute either
 * binds that list to the ListView or shows an offline message with a retry link. The send dialog
 * stores the URL-encoded text in quoteline before SendQuote reads it, and the adapter callback
 * stores quote_id before SendQuotelike reads it. The retry link and a successful like both restart
 * the activity with its own intent, which fetches the list again.
 */
package info.synergy.naidisharaebareli;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import info.synergy.naidisharaebareli.adapter.Quote_Adapter;
import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.JsonParser;
import info.synergy.naidisharaebareli.model.Progress;
import info.synergy.naidisharaebareli.model.Quto_helper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Quote_Activity extends Activity implements
		Quote_Adapter.customButtonListenertaimage {
	/**
	 * Supplies the customer phone number that every request in this class sends as "CN".
	 */
	private ApplicationController appController;
	TextView tv_internet,try_again;
	RelativeLayout rtv_mainlayout;
	/**
	 * Set by the dialog's send button just before SendQuote starts, and read on its background
	 * thread.
	 */
	String quoteline;
	/**
	 * Set in onButtonClickListnera just before SendQuotelike starts, and read on its background
	 * thread.
	 */
	String quote_id;
	Typeface type;
	Quto_helper item;
	ListView list_quote;
	/**
	 * Each task's background step replaces this list. Notification fills it, and its onPostExecute
	 * passes it to the adapter.
	 */
	List<Quto_helper> rowItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.thoughtofday);
		appController = (ApplicationController) this.getApplication();
		// Build.VERSION.SDK holds the API level as a string, so it is parsed here. The action bar
		// calls run only from API 11, where getActionBar exists.
		int sdk_int = Integer.valueOf(Build.VERSION.SDK).intValue();

		if (sdk_int >= 11) {
			// The span covers an empty string, so the action bar shows no title text.
			SpannableString title = new SpannableString("");
			title.setSpan(new TypefaceSpan("DroidSerif.ttf"), 0, title.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ActionBar actionbar = getActionBar();
			actionbar.setTitle(title);
			actionbar.setDisplayHomeAsUpEnabled(true);
		}
		type = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		TextView th_today = (TextView) findViewById(R.id.textView_newquote);
		th_today.setTypeface(type);
		Button received_thought = (Button) findViewById(R.id.button_addquote);
		received_thought.setTypeface(type);
		tv_internet = (TextView) findViewById(R.id.textView_check_internet_qt);
		try_again= (TextView) findViewById(R.id.textView_tryagain_qt);
		
		rtv_mainlayout = (RelativeLayout) findViewById(R.id.relativeLayout_quotemain);
		rtv_mainlayout.setVisibility(RelativeLayout.VISIBLE);
		tv_internet.setTypeface(type);
		try_again.setTypeface(type);
		// The offline message and retry link stay hidden unless Notification ends with status -1.
		tv_internet.setVisibility(TextView.GONE);
		try_again.setVisibility(TextView.GONE);
		list_quote = (ListView) findViewById(R.id.listView_quote);
		received_thought.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				downloadleave();
			}

		});
		
		try_again.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Relaunching the same intent runs onCreate again, which starts a fresh
				// Notification fetch.
				Intent intent = getIntent();
				finish();
				startActivity(intent);
			}


		});
		
		new Notification().execute();

	}

	/**
	 * Builds and shows the quote dialog, then wires its send button. Each tap of send that passes
	 * the empty check starts a separate SendQuote.
	 */
	private void downloadleave() {

		Dialog dialog = new Dialog(Quote_Activity.this,
				R.style.DialogSlideAnim);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.thought_day);
		dialog.setCancelable(true);
		TextView text_qt = (TextView) dialog.findViewById(R.id.textView_qote);
		text_qt.setTypeface(type);
		final EditText edt_qt = (EditText) dialog
				.findViewById(R.id.editText_quote);
		edt_qt.setTypeface(type);
		dialog.show();
		Button sendquote = (Button) dialog
				.findViewById(R.id.button_quotesend);
		sendquote.setTypeface(type);
		sendquote.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Empty text only shows a toast, and nothing is sent.
				if (edt_qt.getText().toString().length() < 1) {
					Toast.makeText(getApplicationContext(), "Enter Quote",
							Toast.LENGTH_SHORT).show();
				} else {
					try {
						// URLEncoder turns "Good day" into "Good+day", and this encoded form is
						// what goes into the "THOUGHT" field.
						quoteline = URLEncoder.encode(edt_qt.getText()
								.toString(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					new SendQuote().execute();
				}

			}
		});

	}

	/**
	 * Builds {"CN": mobile, "THOUGHT": thought}. A JSONException from put is ignored and the JSON
	 * built so far is returned.
	 */
	private String Paramqt(String mobile, String thought) {
		JSONObject json = new JSONObject();
		try {
			json.put("CN", mobile);
			json.put("THOUGHT", thought);
		} catch (JSONException e) {
		}
		return json.toString();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sets status to 1 when the reply is a JSON array with at least one element, and to -1 when
	 * the reply is null or fails to parse. Only those two codes show a toast.
	 */
	class SendQuote extends AsyncTask<Void, Void, Integer> {
		int status;

		@Override
		protected void onPreExecute() {
			status = 0;
			super.onPreExecute();
			Progress.start(Quote_Activity.this, "Please wait...");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			JsonParser jsonParser = new JsonParser(Quote_Activity.this);

			String responceJson = jsonParser.executePost(Const.API_NEWQUOTE,
					Paramqt(
							appController.getCustomerPhoneNo(), quoteline));

			if (responceJson != null) {
				try {
					// A reply body that is not a JSON array throws here, which gives -1.
					JSONArray responseArray = new JSONArray(responceJson);
					if ((responceJson != null) && (responceJson.length() > 0)) { // success
						rowItems = new ArrayList<Quto_helper>();
						// On an empty array "[]" this throws a JSONException, so the status
						// becomes -1 rather than 1.
						responseArray.getJSONObject(0);
						
						status = 1;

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
				Toast.makeText(Quote_Activity.this,
						"Quote Send Successfully", Toast.LENGTH_LONG)
						.show();
				// Closes the screen after a successful send, which returns the user to the
				// previous activity.
				finish();
				break;

			case -1:
				Toast.makeText(Quote_Activity.this,
						"Please Check Your Internet Connection",
						Toast.LENGTH_LONG).show();
				break;

			}
		}
	}
	
	/**
	 * Loads the quote list. The background step returns 1 when rows were parsed, 0 when the first
	 * row's sContactNo has 2 characters or fewer, and -1 for a null reply, a non-array body, an
	 * empty array or any missing key. With status 0 the list stays empty and no message is shown.
	 */
	class Notification extends AsyncTask<Void, Void, Integer> {
		int status;

		@Override
		protected void onPreExecute() {
			status = 0;
			super.onPreExecute();
			Progress.start(Quote_Activity.this, "Please wait...");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			JsonParser jsonParser = new JsonParser(Quote_Activity.this);

			String responceJson = jsonParser.executePost(Const.API_QUOTENEW,
					Parameter(
							appController.getCustomerPhoneNo()));

			if (responceJson != null) {
				try {
					JSONArray responseArray = new JSONArray(responceJson);
					if ((responceJson != null) && (responceJson.length() > 0)) {
						rowItems = new ArrayList<Quto_helper>();
						JSONObject json = responseArray.getJSONObject(0);
						String contact_n = json.getString("sContactNo");
						// For example, an sContactNo of "0" gives status 0. If any row lacks one
						// of the six keys, the loop throws and the task reports -1, so the partly
						// filled list is never shown.
						if (contact_n.length() > 2) {
							for (int i = 0; i < responseArray.length(); i++) {
								status = 1;
								JSONObject json_save = responseArray
										.getJSONObject(i);
								String iTranID = json_save.getString("iTranID");
								String sThoughOfDay = json_save
										.getString("sThoughOfDay");
								String sTeacherName = json_save
										.getString("sTeacherName");
								String dEntryTime = json_save
										.getString("dEntryTime");
								String IsVisible = json_save
										.getString("IsVisible");
								String TotalLiked = json_save
										.getString("TotalLiked");
								// The constructor takes the values in a different order from the
								// order they are read: text, teacher, entry time, id, visibility,
								// likes.
								item = new Quto_helper(sThoughOfDay,
										sTeacherName, dEntryTime, iTranID,
										IsVisible, TotalLiked);
								rowItems.add(item);
							}
						}

						else {
							status = 0;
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

		/**
		 * Builds {"CN": contact}, the only field the list request sends.
		 */
		private String Parameter(String contact) {
			JSONObject json = new JSONObject();
			try {
				json.put("CN", contact);
			} catch (JSONException e) {

			}
			return json.toString();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			Progress.stop();
			switch (status) {

			case 1:
				// The activity registers itself as the button listener, so taps inside list rows
				// reach onButtonClickListnera.
				Quote_Adapter adapter_msg = new Quote_Adapter(
						getApplicationContext(), R.layout.quote_listitem,
						rowItems);
				adapter_msg.setCustomButtonListneraimage(Quote_Activity.this);
				list_quote.setAdapter(adapter_msg);
				
				break;
				
			case -1:
				// Hides the whole main layout and shows only the offline message and the retry
				// link.
				rtv_mainlayout.setVisibility(RelativeLayout.GONE);
				tv_internet.setVisibility(TextView.VISIBLE);
				try_again.setVisibility(TextView.VISIBLE);
				break;
			}
		}
	}
	@Override
	public void onButtonClickListnera(int position, Quto_helper data) {

		quote_id = data.getQID();
		String b = data.getvisible();
		if (b.equalsIgnoreCase("-1")) 
		{
			new SendQuotelike().execute();
		}

	}

	/**
	 * Builds {"QID": message, "CN": mobile}. The message argument carries the quote id.
	 */
	private String Paramlike(String mobile, String message) {
		JSONObject json = new JSONObject();
		try {
			json.put("QID", message);
			json.put("CN", mobile);
		} catch (JSONException e) {
		}
		return json.toString();
	}

	/**
	 * Shows no progress dialog. Any non-null reply counts as success, and its content is not
	 * inspected.
	 */
	class SendQuotelike extends AsyncTask<Void, Void, Integer> {
		int status;

		@Override
		protected void onPreExecute() {
			status = 0;
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			JsonParser jsonParser = new JsonParser(Quote_Activity.this);

			String responceJson = jsonParser.executePost(Const.API_LIKEQUOTE,
					Paramlike(
							appController.getCustomerPhoneNo(), quote_id));

			if (responceJson != null) {
				status = 1;
			} else {
				status = -1;
			}
			return status;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			switch (status) {
			case 1:
				// Restarts the activity on success so that Notification fetches the list again.
				Intent intent = getIntent();
				finish();
				startActivity(intent);
				break;
				
			}
		}
	}
}
