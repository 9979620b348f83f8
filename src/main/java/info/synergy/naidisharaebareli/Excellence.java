/*
 * Shows a list of comments fetched from the server and lets the user like one. onCreate reads the
 * saved mobile number, attaches an adapter over the still-empty arraylist, and starts
 * ExcellenceData. That task posts {"CN": number} to Const.API_Excellence and parses the JSON array
 * into arraylist. On success it swaps in an adapter wired to this activity's like callback; on
 * failure it hides the list and shows the retry views. A like tap on an entry whose status is "0"
 * sets selected_tran_Id and starts LikeAsynchrounous. When the like succeeds, the activity
 * restarts so the list is fetched again.
 */
package info.synergy.naidisharaebareli;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ListView;
import android.widget.TextView;

import info.synergy.naidisharaebareli.adapter.Excellence_adapter;
import info.synergy.naidisharaebareli.adapter.Excellence_helper;
import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Excellence extends Activity implements Excellence_adapter.customClickListener {
    Typeface type;
    /**
     * tv_internet and try_again are made visible only when loading the list fails.
     */
    TextView home_title,try_again,tv_internet;
    ListView excellence_list;
    ArrayList<Excellence_helper> arraylist;
    /**
     * selected_tran_Id is written by the click handler just before LikeAsynchrounous starts and is
     * read in its background step; like_responce keeps the Msg of the last element in the like
     * reply.
     */
    String mobile_no,selected_tran_Id,like_responce;
    SharedPreferences prefs;

String[] speech = new String[]{
        "Speech by someone regarding Nai Disha Application that encourage users of this application ",
        "Speech by someone regarding Nai Disha Application that encourage users of this application",
        "Speech by someone regarding Nai Disha Application that encourage users of this application",
        "Speech by someone regarding Nai Disha Application that encourage users of this application",
        "Speech by someone regarding Nai Disha Application that encourage users of this application",
        "Speech by someone regarding Nai Disha Application that encourage users of this application",
        "Speech by someone regarding Nai Disha Application that encourage users of this application",
        "Speech by someone regarding Nai Disha Application that encourage users of this application"
};
    String[] specchBy = new String[]{
            "Meera Kapoor",
            "Meera Kapoor",
            "Meera Kapoor",
            "Meera Kapoor",
            "Meera Kapoor",
            "Meera Kapoor",
            "Meera Kapoor",
            "Meera Kapoor"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_excellence);
        type= Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        home_title= (TextView)findViewById(R.id.home_title);
        home_title.setTypeface(type);
        // The action bar is set up only from Honeycomb on. The version comes from parsing the SDK
        // string.
        if(Integer.valueOf(android.os.Build.VERSION.SDK)>= Build.VERSION_CODES.HONEYCOMB)
        {
            // The title is an empty spannable, so the bar shows no text. Enabling home-as-up pairs
            // with onOptionsItemSelected, which finishes the screen.
            SpannableString s = new SpannableString("");
            s.setSpan(new TypefaceSpan("DroidSerif.ttf"), 0, s.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ActionBar actionBar = Excellence.this.getActionBar();
            actionBar.setTitle(s);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        prefs = getSharedPreferences(
                "detail", Context.MODE_PRIVATE);
        // Falls back to "0" when no number was saved, so the request is then sent as {"CN":"0"}.
        mobile_no = prefs.getString("MO", "0");
        arraylist = new ArrayList<>();
        tv_internet=(TextView)findViewById(R.id.textView_check_internet_qt);
        try_again=(TextView)findViewById(R.id.textView_tryagain_qt);
        excellence_list = (ListView)findViewById(R.id.excellence);
        // Retry finishes this activity and starts the same intent again, which reruns onCreate and
        // fetches the list anew.
        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                Excellence.this.finish();
                startActivity(intent);
            }
        });
        // Load comments from the server into the ListView
        new ExcellenceData().execute();
        // This first adapter has no like listener. The adapter built in onPostExecute after a
        // successful load replaces it.
        Excellence_adapter adapter = new Excellence_adapter(getApplicationContext(),
                R.layout.excellence_list_item, arraylist);
        excellence_list.setAdapter(adapter);


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Builds the request body; for example, "9876543210" becomes {"CN":"9876543210"}. If put
     * throws, the exception is dropped and "{}" is returned.
     */
    private String Paramversion(String mobileno) {

        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("CN", mobileno);
        } catch (JSONException e) {
        }
        return jsonobject.toString();

    }
    /**
     * Sets status to 2 when parsing succeeds, 1 when the server returns nothing, and -1 when the
     * reply is not the expected JSON.
     */
    class ExcellenceData extends AsyncTask<Void,Void,Integer>{
        int status= 0;
        ProgressDialog ringProgressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is indeterminate and is dismissed in onPostExecute whatever the outcome.
            ringProgressDialog = ProgressDialog.show(Excellence.this, "",
                    "Please Wait ...", true);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String url = Const.API_Excellence;
            JsonParser jParser = new JsonParser(Excellence.this);
            String json = jParser.executePost(url, Paramversion(mobile_no));
            if (json != null) {
                try {

                    // A reply that is not a JSON array, such as a single object, throws here and
                    // ends as status -1.
                    JSONArray jArr = new JSONArray(json);
                    int length = jArr.length();
                    if (json != null && json.length() > 0) {
                        status= 2;

                        for(int i = 0 ; i < length ; i++) {
                            JSONObject obj = jArr.getJSONObject(i);
                            // Each element must carry all six keys, or getString throws and status
                            // becomes -1. Elements added before the bad one stay in arraylist.
                            String TranId = obj.getString("iTranID");
                            String PostingTime = obj.getString("dPosingTime");
                            String writer = obj.getString("CommentedBy");
                            String Status = obj.getString("iStatus");
                            String speechData = obj.getString("CommentedText");
                            String like = obj.getString("TotalLiked");
                            // The constructor takes the text, author, posting time, status,
                            // transaction id and like count, in that order.
                            Excellence_helper heplerClass = new Excellence_helper(speechData ,writer ,PostingTime ,Status ,TranId ,like );
                                arraylist.add(heplerClass);


                        }

                    }
                    else {
                        status= 0;
                    }

                } catch (JSONException e) {
                    status= -1;
                }
            } else {
                status= 1;

            }
            return status;
        }


        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            ringProgressDialog.dismiss();
            // Switches on the status field, which holds the same value as result. Any other value,
            // such as 0, leaves the current list unchanged.
            switch (status) {
                case 2:
                    Excellence_adapter adapter = new Excellence_adapter(getApplicationContext(),
                            R.layout.excellence_list_item, arraylist);
                    // Registering the activity as the callback routes like taps to
                    // onImageButtonClickListener.
                    adapter.setCustomLikeClickListener(Excellence.this);
                    excellence_list.setAdapter(adapter);
                    break;

                case -1:
                    excellence_list.setVisibility(View.INVISIBLE);
                    tv_internet.setVisibility(View.VISIBLE);
                    try_again.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    excellence_list.setVisibility(View.INVISIBLE);
                    tv_internet.setVisibility(View.VISIBLE);
                    try_again.setVisibility(View.VISIBLE);
                    break;


                default:
                    break;
            }
        }
    }

    @Override
    public void onImageButtonClickListener(int position, Excellence_helper helper) {
        Excellence_helper data = arraylist.get(position);
        selected_tran_Id =data.getTranId();
        String st = data.getStatus();
        if (st.equals("0")){
            new LikeAsynchrounous().execute();
        }

    }

    /**
     * Builds the like body; for example, mobile "0" and transaction "12" give
     * {"CN":"0","TID":"12"}.
     */
    private String Paramlike(String mobileno ,String tid) {

        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("CN", mobileno);
            jsonobject.put("TID", tid);
        } catch (JSONException e) {
        }
        return jsonobject.toString();

    }

    /**
     * Runs without a progress dialog. Unlike ExcellenceData, a null reply here is reported as -1.
     */
    class LikeAsynchrounous extends AsyncTask<Void , Void , Integer> {

        int status= 0;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Integer doInBackground(Void... params) {
            String url = Const.API_Excellence_like;
            JsonParser jParser = new JsonParser(Excellence.this);
            String json = jParser.executePost(url, Paramlike(mobile_no,selected_tran_Id));
            if (json != null) {
                try {

                    JSONArray jArr = new JSONArray(json);
                    int length = jArr.length();
                    if (json != null && json.length() > 0) {
                        status= 2;

                        for(int i = 0 ; i < length ; i++) {
                            JSONObject obj = jArr.getJSONObject(i);
                            // Overwritten on each pass, so only the last element's Msg is kept.
                            like_responce = obj.getString("Msg");


                        }

                    }
                    else {
                        status= 0;
                    }

                } catch (JSONException e) {
                    status= -1;
                }
            } else {
                status= -1;

            }
            return status;
        }


        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // A null reply, a parse error or status 0 all fall to default, so a failed like shows
            // nothing to the user.
            switch (status) {
                // Reload the screen so the new like count shows
                case 2:

                    Intent intent = getIntent();
                    Excellence.this.finish();
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    }



}
