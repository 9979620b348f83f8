/*
 * Fetches and shows the full description of one monthly activity. onCreate reads the title and
 * code stored in the ApplicationController, shows the title at once and starts the FullDetails
 * task. That task opens a wait dialog and, off the UI thread, posts {"AC": code} to
 * Const.API_FULLDETAILS through JsonParser. It keeps the "Descriptions" value of the reply's first
 * object in the description field. onPostExecute then closes the dialog and either shows that text
 * or a connection toast.
 */
package info.synergy.naidisharaebareli;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.JsonParser;
import info.synergy.naidisharaebareli.model.Progress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full description of the monthly activity whose code and title Monthly_Activity left in the
 * application controller.
 */
public class FullDetails_Activity extends Activity {

	private ApplicationController appController;
	TextView txt_title, txt_desc;
	String description;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_details);
		appController = (ApplicationController) getApplication();
		txt_title = (TextView) findViewById(R.id.textView_fulltitle);
		txt_desc = (TextView) findViewById(R.id.textView_fulldesc);
		txt_title.setText(appController.getactivitytitle());
		new FullDetails().execute();
	}

	private String Param(String code) {
		JSONObject json = new JSONObject();
		try {
			json.put("AC", code);
		} catch (JSONException e) {
		}
		return json.toString();
	}

	class FullDetails extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Progress.start(FullDetails_Activity.this, "Please wait...");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			JsonParser jsonParser = new JsonParser(FullDetails_Activity.this);
			String res = jsonParser.executePost(Const.API_FULLDETAILS,
					Param(appController.getactivitycode()));
			if (res == null) {
				return -1;
			}
			try {
				// Only the first element of the reply array is read. An empty array, a reply that
				// isn't an array, or a missing key throws JSONException and ends as -1, the same
				// result as a null reply.
				description = new JSONArray(res).getJSONObject(0).getString("Descriptions");
				return 1;
			} catch (JSONException e) {
				return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer status) {
			super.onPostExecute(status);
			Progress.stop();
			// 1 is returned only after description was assigned, so this branch never shows an
			// unset description.
			if (status == 1) {
				txt_desc.setText(description);
			} else {
				Toast.makeText(FullDetails_Activity.this,
						"Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
			}
		}
	}
}
