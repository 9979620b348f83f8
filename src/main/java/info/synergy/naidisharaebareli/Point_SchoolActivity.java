/*
 * Shows a grid of school names with their marks for one block and one of two month codes. onCreate
 * wires the views and starts FetchBlockss, which posts to the block endpoint and fills the
 * spinner. Choosing a spinner entry stores its block name and starts SchoolPointlist, and the two
 * buttons set month to "C" or "L" before starting it again. SchoolPointlist posts the JSON built
 * by Param to the points endpoint and binds the parsed rows to the grid. The fields blocks,
 * gridItems, block_name and month are shared: the tasks fill the lists off the main thread and
 * read the other two, while the listeners and onPostExecute use them on the main thread.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import info.synergy.naidisharaebareli.adapter.BlockSpinnerAdapter;
import info.synergy.naidisharaebareli.adapter.CoustomGridSchoolPointAdapter;
import info.synergy.naidisharaebareli.adapter.GridPointItem;
import info.synergy.naidisharaebareli.model.BlockNew;
import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.JsonParser;
import info.synergy.naidisharaebareli.model.Progress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Point_SchoolActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Name of the block last picked in the spinner; every points request sends it as BLOCK, and it
	 * stays null until the first pick.
	 */
	String block_name;

	Typeface type;
	Spinner spn_block;
	Button btn_current, btn_later;
	GridView gridpoint;

	/**
	 * Replaced as a whole by FetchBlockss; the spinner position is used as an index into it, so it
	 * must be the same list the adapter was given.
	 */
	ArrayList<BlockNew> blocks = new ArrayList<BlockNew>();
	BlockNew block;

	List<GridPointItem> gridItems;
	GridPointItem item;

	/**
	 * Month code sent as FOR: "C" from the current-month button, "L" from the other one; it starts
	 * as "C".
	 */
	String month = "C";
	private ApplicationController appController;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.pointlist_activity);
		this.appController = (ApplicationController) getApplication();
		// check sdk int version
		if (Integer.valueOf(Build.VERSION.SDK) >= 11) {

			// SetSpannableString() for action bar font family and typeface
			SpannableString s = new SpannableString("");
			// The string is empty, so the span covers no characters and the action bar title shows
			// blank.
			s.setSpan(new TypefaceSpan("DroidSerif.ttf"), 0, s.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// SetActionBar for icon,app lable etc.
			ActionBar actionbar = getActionBar();
			actionbar.setTitle(s);
			actionbar.setDisplayHomeAsUpEnabled(true);
		}

		type = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");

		spn_block = (Spinner) findViewById(R.id.spinner_pointblock);
		gridpoint = (GridView) findViewById(R.id.gridView_points);
		gridpoint.setOnItemClickListener(this);
		btn_current = (Button) findViewById(R.id.button_currentmonth);
		btn_later = (Button) findViewById(R.id.button_lastmonth);
		TextView tv_block = (TextView) findViewById(R.id.textView_pointblocktxt);

		btn_current.setTypeface(type);
		btn_later.setTypeface(type);

		tv_block.setTypeface(type);

		spn_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the name from the list the spinner adapter was built on, so the position
				// lines up with the entry shown.
				block_name = blocks.get(position).getBlockName();
				// An AsyncTask instance runs only once, so each selection creates a new task to
				// reload the grid.
				new SchoolPointlist().execute();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		btn_current.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				month = "C";
				new SchoolPointlist().execute();
			}
		});
		btn_later.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				month = "L";
				new SchoolPointlist().execute();
			}
		});

		// Blocks load first; the grid only fills after a spinner selection sets block_name.
		new FetchBlockss().execute();

	}

	// Block and month to Json string
	private String Param(String blockName, String month) {

		// For block A and the current month this yields {"FOR":"C","BLOCK":"A"}.
		JSONObject jobject = new JSONObject();
		try {

			jobject.put("FOR", month);
			jobject.put("BLOCK", blockName);

		} catch (JSONException e) {

		}
		return jobject.toString();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow enabled in onCreate arrives here and simply closes the screen.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	class FetchBlockss extends AsyncTask<Void, Void, Integer> {

		int status = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Progress.start(Point_SchoolActivity.this, "Please wait...");
		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			JsonParser parser = new JsonParser(Point_SchoolActivity.this);
			// Posts an empty body; a null reply is handled like a parse failure and ends with
			// status -1.
			String response = parser.executePost(Const.API_INSPBLOCK, "");
			if (response != null) {
				try {
					JSONArray json = new JSONArray(response);
					if (response != null && response.length() > 0) {
						// A new list replaces the old one instead of being appended to, so
						// repeated fetches do not duplicate blocks.
						blocks = new ArrayList<BlockNew>();
						for (int i = 0; i < json.length(); i++) {
							// Status becomes 1 only once an element is read, so an empty array
							// ends with status 0 and leaves the spinner untouched.
							status = 1;
							JSONObject object = json.getJSONObject(i);
							BlockNew ne = new BlockNew();
							ne.setBlockCode(object.getString("Block_Code"));
							ne.setBlockName(object.getString("Block_Name"));
							blocks.add(ne);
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
		protected void onPostExecute(Integer s) {
			super.onPostExecute(s);
			Progress.stop();

			// Only status 1 changes the UI; with 0 or -1 the progress indicator closes and the
			// spinner keeps its previous contents.
			switch (status) {
			case 1:

				BlockSpinnerAdapter adpt = new BlockSpinnerAdapter(
						Point_SchoolActivity.this, blocks);
				// Setting the adapter makes the spinner select its first entry, which fires
				// onItemSelected and loads that block's points.
				spn_block.setAdapter(adpt);

				break;
			}
		}
	}

	class SchoolPointlist extends AsyncTask<Void, Void, Integer> {

		int status = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Progress.start(Point_SchoolActivity.this, "Please wait...");
		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			JsonParser parser = new JsonParser(Point_SchoolActivity.this);
			String response = parser.executePost(Const.API_POINTLIST,
					Param(block_name, month));
			if (response != null) {
				try {
					JSONArray json = new JSONArray(response);
					if (response != null && response.length() > 0) {
						// A fresh list is built on each run, so switching block or month replaces
						// the grid rows rather than adding to them.
						gridItems = new ArrayList<GridPointItem>();
						for (int i = 0; i < json.length(); i++) {
							status = 1;
							JSONObject object = json.getJSONObject(i);
							String SCHOOL_NAME = object
									.getString("SCHOOL_NAME");
							String MARKS = object.getString("MARKS");

							// item is a shared field that is overwritten on every pass; only the
							// list keeps each row.
							item = new GridPointItem(SCHOOL_NAME,MARKS);
							gridItems.add(item);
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
		protected void onPostExecute(Integer s) {
			super.onPostExecute(s);
			Progress.stop();

			// With status 0 or -1 the grid keeps the previous load, so an empty result for month
			// "L" leaves the "C" rows on screen.
			switch (status) {
			case 1:
              CoustomGridSchoolPointAdapter gadapt = new CoustomGridSchoolPointAdapter(
						getApplicationContext(), R.layout.point_griditem, gridItems);
				gridpoint.setAdapter(gadapt);

				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {

	}
}
