/*
 * Shows a list of activity entries for the code that ApplicationController returns from
 * getvechile. onCreate puts that code in a header TextView and starts Teachers_list. Off the main
 * thread, Teachers_list posts {"SN": code} to Const.API_ACTIVTYDETAILSPERSON and turns the
 * returned JSON array into Activity_detailshelper rows in the teachers field. On the main thread,
 * onPostExecute hands those rows to an Activity_ListAdapter. The adapter's button callback reaches
 * onButtonClickListnera, which stores the row's tran value as the shared activity code and opens
 * Share_Images.
 */
package info.synergy.naidisharaebareli;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import info.synergy.naidisharaebareli.adapter.Activity_ListAdapter;
import info.synergy.naidisharaebareli.model.Activity_detailshelper;
import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.JsonParser;
import info.synergy.naidisharaebareli.model.Progress;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers as the adapter's button listener, so a tap on a row's button arrives at
 * onButtonClickListnera with that row's position and data.
 */
public class Activity_Details extends Activity implements Activity_ListAdapter.customButtonListenerta{
    private ApplicationController appController;
    ListView list_actdetails;
    Typeface type;
    /**
     * Built by Teachers_list as a new list on each parse and passed to the adapter without
     * copying.
     */
    ArrayList<Activity_detailshelper> teachers;
    Activity_detailshelper item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_details);
        // On API level 11 and up the action bar exists, so the title is cleared with an empty span
        // string and the up arrow is turned on; onOptionsItemSelected handles that arrow.
        if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 11) {
            SpannableString s = new SpannableString("");
            s.setSpan(new TypefaceSpan("DroidSerif.ttf"), 0, s.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Update the action bar title with the TypefaceSpan instance
            android.app.ActionBar ab = getActionBar();
            ab.setTitle(s);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        appController =(ApplicationController)getApplication();
        type= Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        list_actdetails =(ListView)findViewById(R.id.listView_activity_details);
        TextView txt_activity =(TextView)findViewById(R.id.textView_activity_school);
        txt_activity.setTypeface(type);
        // The header shows the same code that Teachers_list sends as SN, so appController must be
        // assigned before this line and before the task starts.
        txt_activity.setText(appController.getvechile());
        // Each onCreate runs a fresh fetch; nothing is cached across recreations of the activity.
        new Teachers_list().execute();
    }

    /**
     * Result codes: 1 means the rows were parsed (an empty array shows an empty list), 0 means no
     * response and -1 means a JSON error.
     */
    class Teachers_list extends AsyncTask<String, Void, Integer> {
        /**
         * Starts at -1, so a JSONException that ends the task before any other assignment still
         * reports -1. onPostExecute switches on this field, which holds the same value as the
         * returned result.
         */
        int status = -1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a progress indicator that onPostExecute stops in every outcome.
            Progress.start(Activity_Details.this, "Please wait...");
        }

        @Override
        protected Integer doInBackground(String... params) {
            JsonParser lJsonParser = new JsonParser(Activity_Details.this);
            String lApi_url = Const.API_ACTIVTYDETAILSPERSON;
            // A null response skips parsing and leads to status 0.
            String lJsonResponse = lJsonParser.executePost(lApi_url, TParam(appController.getvechile()));
            JSONArray mJsonArray = null;
            try {
                if (lJsonResponse != null) {
                    // A body that is not a JSON array throws JSONException, which the catch turns
                    // into status -1.
                    mJsonArray = new JSONArray(lJsonResponse);
                    if (lJsonResponse != null && lJsonResponse.length() > 0) {
                        teachers = new ArrayList<Activity_detailshelper>();
                        status = 1;
                        String activity_id=null;
                        String person_name=null;
                        String org_id = null;
                        String activity_title=null;
                        String activity_description=null;
                        String posting_time=null;
                        String address=null;
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                            // getString throws JSONException when a key is absent. One incomplete
                            // row therefore ends the task with -1, and no rows are shown, not even
                            // the ones already parsed.
                            activity_id=mJsonObject.getString("TRANNO");
                            person_name=mJsonObject.getString("EMPNAME");
                            // org_id is not read from the response; every row gets the literal
                            // "na".
                            org_id="na";
                            activity_title=mJsonObject.getString("TITLE");
                            activity_description=mJsonObject.getString("DESCRIPTIONS");
                            posting_time=mJsonObject.getString("POSTINGTIME");
                            address=mJsonObject.getString("LOCATION");
                            item = new Activity_detailshelper(activity_id,person_name,org_id,activity_title,activity_description,posting_time,address);
                            teachers.add(item);
                        }
                    }
                } else {
                    status = 0;
                }
            } catch (JSONException e) {
                status=-1;
            }
            return status;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            Progress.stop();
            // Status 1 fills the list, 0 closes the screen, and -1 leaves it open with a toast and
            // no list.
            switch (status) {
                case 1:
                /* Success*/
                    Activity_ListAdapter adapter = new Activity_ListAdapter(getApplicationContext(),
                            R.layout.activitylist_item, teachers);
                    // Routes row button taps back to this activity's onButtonClickListnera.
                    adapter.setCustomButtonListnera(Activity_Details.this);
                    list_actdetails.setAdapter(adapter);
                    break;
                case 0:
                /* Failure */
                    finish();
                    break;
                case -1:
                    /* Check Internet Connection */
                    Toast.makeText(Activity_Details.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Builds a request body with a single key; for a code of "ABC" it returns {"SN":"ABC"}. The
     * catch is empty, so the method returns whatever holder1 holds at that point.
     */
    private  String TParam(String TCODE){
        JSONObject holder1 = new JSONObject();
        try {
            holder1.put("SN", TCODE);
        } catch (JSONException e) {
        }
        String json = holder1.toString();
        return json;
    }

    @Override
    public void onButtonClickListnera(int pos, Activity_detailshelper value) {
        // The tapped row's tran value is stored in ApplicationController before Share_Images
        // starts, so any screen started afterwards sees this row's code.
        String tran= value.gettran();
        appController.setactivitycode(tran);
        startActivity(new Intent(getApplicationContext(), Share_Images.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // This id is the action bar up arrow turned on in onCreate; finishing closes this
            // screen.
            case android.R.id.home:
                finish();
                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
