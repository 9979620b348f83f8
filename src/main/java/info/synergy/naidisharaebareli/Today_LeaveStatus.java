/*
 * Shows today's leave summary as a grid. FetchLeaveStatus posts an empty body to the leave-status
 * endpoint, turns each array element into a Griditem built from a block name and a count, and
 * shows the overall total above the grid. Tapping a cell stores that cell's block text on the
 * application object and opens Leave_empDetails. Failures only stop the progress dialog and leave
 * the grid empty.
 */
package info.synergy.naidisharaebareli;

import android.app.ActionBar;
import android.app.Activity;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import info.synergy.naidisharaebareli.adapter.CoustomGridLeaveAdapter;
import info.synergy.naidisharaebareli.adapter.Griditem;
import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.JsonParser;
import info.synergy.naidisharaebareli.model.Progress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Today_LeaveStatus extends Activity {
	GridView grid;
	CoustomGridLeaveAdapter adapter;
	TextView tv_totalleave,txt_leave,txt_leavetag;
	/**
	 * Built on the background thread and handed to the adapter in onPostExecute; the AsyncTask
	 * hand-off makes it visible on the UI thread.
	 */
	List<Griditem> gridItems;
	Griditem item;
	/**
	 * Read from the TL key of every element in turn, so the shown total is the last element's
	 * value. With an empty array it stays unset.
	 */
	String total_onleave;
	Typeface type,type1;
	private ApplicationController appController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.leave_status);
		appController = (ApplicationController) getApplication();
		if (Integer.valueOf(Build.VERSION.SDK) >= 11) {
			SpannableString s = new SpannableString("");
			s.setSpan(new TypefaceSpan("DroidSerif.ttf"), 0, s.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			ActionBar bar = getActionBar();
			bar.setTitle(s);
			bar.setDisplayHomeAsUpEnabled(true);

		}
		type = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		type1 = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		tv_totalleave = (TextView) findViewById(R.id.textView_total_value);
		txt_leave = (TextView) findViewById(R.id.textView_totaltxt);
		txt_leavetag = (TextView) findViewById(R.id.textView_todaystatus);
		grid = (GridView) findViewById(R.id.gridView_leavestatus);
		tv_totalleave.setTypeface(type);
		txt_leave.setTypeface(type1);
		txt_leavetag.setTypeface(type);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The block text is read from the tapped cell's view, not from gridItems, so it is
				// whatever the adapter put in textView_grid_block. It is stored through setvechile
				// before the next screen starts.
				TextView bcode = (TextView) view
						.findViewById(R.id.textView_grid_block);
				String blockcode = bcode.getText().toString();
				appController.setvechile(blockcode);
				Intent next = new Intent(getApplicationContext(),
						Leave_empDetails.class);
				startActivity(next);

			}
		});

		new FetchLeaveStatus().execute();
	}

	class FetchLeaveStatus extends AsyncTask<Void, Void, Integer> {
		int status = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			Progress.start(Today_LeaveStatus.this, "Please wait...");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			JsonParser jsonParser = new JsonParser(Today_LeaveStatus.this);
			// The request carries an empty parameter string.
			String param = "";
			String url_response = jsonParser.executePost(
					Const.API_LEAVESTATUS, param);
			gridItems = new ArrayList<Griditem>();
			if (url_response != null) {
				try {
					JSONArray jarray = new JSONArray(url_response);
					if (url_response != null && url_response.length() > 0) {
						// An empty array still gives 1 and shows an empty grid.
						status = 1;
						for (int i = 0; i < jarray.length(); i++) {
							JSONObject json = jarray.getJSONObject(i);
							// For example, an element with TL "7", BLOCKNAME "X" and BLCOUNT "3"
							// sets the total to 7 and adds one Griditem built from X and 3. A
							// missing key in any element throws and gives -1.
							total_onleave = json.getString("TL");
							String bcode = json.getString("BLOCKNAME");
							String pcode = json.getString("BLCOUNT");
							item = new Griditem(bcode, pcode);
							gridItems.add(item);
						}
						
					}
					else {
						status=0;
					}
				} catch (JSONException e) {
					status=-1;
				}

			} else {
				status=-1;
			}
			return status;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			Progress.stop();

			switch (status) {
			case 1:
				tv_totalleave.setText(total_onleave);
				// set up the grid view
				adapter = new CoustomGridLeaveAdapter(Today_LeaveStatus.this,
						R.layout.leave_griditem, gridItems);
				grid.setAdapter(adapter);
				break;

			// -1 and 0 show nothing: there is no message, the total stays blank and the grid gets
			// no adapter.
			default:
				break;
			}
		}
	}
	/**
	 * The up arrow enabled in onCreate closes the screen; other items get the default handling.
	 */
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
