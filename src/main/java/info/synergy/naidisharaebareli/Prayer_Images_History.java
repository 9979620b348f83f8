/*
 * Lists the images posted under the stored mobile number, each with its posting time. onCreate
 * reads the number from the "detail" preferences and starts PrayerImages. That task posts {"CN":
 * number} to the history endpoint, turns each array element's IMPHOTO and dPostingTime into a
 * Prayer_Images_Helepr, and binds the list through Prayer_Images_Adapter. If the request or the
 * parsing fails, the list area is hidden and a connection message with a retry link is shown. The
 * retry link relaunches the activity.
 */
package info.synergy.naidisharaebareli;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.synergy.naidisharaebareli.adapter.Prayer_Images_Adapter;
import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.JsonParser;
import info.synergy.naidisharaebareli.model.Prayer_Images_Helepr;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Prayer_Images_History extends Activity {

    SharedPreferences prefs;
    String mobile_no;
    ListView prayer_images_list;
    /**
     * Created once in onCreate and only appended to, so it holds the rows of the single load each
     * instance performs.
     */
    ArrayList<Prayer_Images_Helepr> arrlist;
    Prayer_Images_Adapter adapter;
    TextView try_again, tv_internet;
    RelativeLayout relative_id;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_prayer__images__history);

        // check sdk int version
        if (Integer.valueOf(Build.VERSION.SDK) >= 11) {

            // SetSpannableString() for action bar font family and typeface
            SpannableString s = new SpannableString("");
            s.setSpan(new TypefaceSpan("DroidSerif.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // SetActionBar for icon,app lable etc.
            ActionBar actionbar = getActionBar();
            actionbar.setTitle(s);
            actionbar.setDisplayHomeAsUpEnabled(true);
        }
        // permitAll lifts StrictMode thread checks for the calling main thread, so disk or network
        // work done on it is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Blanks the title once more, this time outside the SDK check.
        getActionBar().setTitle("");


        tv_internet = (TextView) findViewById(R.id.textView_check_internet_qt);
        try_again = (TextView) findViewById(R.id.textView_tryagain_qt);
        relative_id = (RelativeLayout) findViewById(R.id.list_layout);


        prefs = getSharedPreferences("detail", MODE_PRIVATE);
        // When no number has been saved, the default "0" is sent as CN.
        mobile_no = prefs.getString("MO", "0");
        prayer_images_list = (ListView) findViewById(R.id.prayer_images_list);
        arrlist = new ArrayList<Prayer_Images_Helepr>();
        new PrayerImages().execute();
        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishing and then restarting with the same intent creates a new instance, so
                // onCreate runs again and a fresh task retries the request.
                Intent intent = getIntent();
                finish();
                startActivity(intent);


            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    class PrayerImages extends AsyncTask<Void, Void, Integer> {

        int status = 0;
        ProgressDialog ringProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The indeterminate dialog is kept in the task so that onPostExecute can dismiss it.
            ringProgressDialog = ProgressDialog.show(Prayer_Images_History.this, "", "Please Wait ...", true);
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            JsonParser parser = new JsonParser(Prayer_Images_History.this);
            String response = parser.executePost(Const.API_PRAYER_IMAGE_HISTORY,
                    Paramversion(mobile_no));
            if (response != null) {
                try {
                    JSONArray json = new JSONArray(response);
                    int l = json.length();
                    if (response != null && response.length() > 0) {
                        // Status is set to 2 before the loop, so an empty array still reaches case
                        // 2 and binds an empty list; a JSONException partway through switches it
                        // to -1, and the rows added so far are not shown.
                        status = 2;

                        for (int i = 0; i < l; i++) {

                            JSONObject object = json.getJSONObject(i);
                            String IMPHOTO = object.getString("IMPHOTO");

                            String dPostingTime = object.getString("dPostingTime");

                            // Each element needs both keys; a missing one throws and ends parsing
                            // with status -1.
                            arrlist.add(new Prayer_Images_Helepr(IMPHOTO, dPostingTime));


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
            // The dialog is dismissed for every outcome before the status is checked.
            ringProgressDialog.dismiss();

            // -1 covers both a null reply and unparsable JSON; status 0 has no case and changes
            // nothing on screen.
            switch (status) {
                case -1:
                    relative_id.setVisibility(View.GONE);
                    tv_internet.setVisibility(View.VISIBLE);
                    try_again.setVisibility(View.VISIBLE);

                    break;

                case 2:

                    adapter = new Prayer_Images_Adapter(getApplicationContext(), R.layout.prayer_images_item, arrlist);
                    prayer_images_list.setAdapter(adapter);

                    break;
            }
        }
    }

    private String Paramversion(String MO) {


        JSONObject jobject = new JSONObject();
        try {

            // With the default number this yields {"CN":"0"}.
            jobject.put("CN", MO);

        } catch (JSONException e) {

        }
        return jobject.toString();
    }


}
