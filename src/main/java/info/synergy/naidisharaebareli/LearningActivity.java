/*
 * Loads the learning posts for the user's stored mobile number and shows them in a list. It also
 * lets the user like a post or submit a new titled thought through a dialog. onCreate starts
 * Learning_List, which fills learning_list and sets an adapter that reports like taps back to this
 * activity. A like runs LikeAsynchrounous, and a reply that parses restarts the screen so the list
 * is fetched again. The add button opens a dialog whose submit runs MyAsynchronous. The tasks
 * share the ringProgressDialog field, and each assigns it before its request and dismisses it
 * afterwards.
 */
package info.synergy.naidisharaebareli;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import info.synergy.naidisharaebareli.adapter.LearningAdapter;
import info.synergy.naidisharaebareli.adapter.Learning_Helper;
import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LearningActivity extends Activity implements LearningAdapter.customClickListener{

    /**
     * The Application object keeps the id of the last liked post, so the value outlives the
     * restart of this screen.
     */
    ApplicationController appcontroll;
    SharedPreferences prefs;
    TextView learning_title,tv_internet,try_again;
    ListView list_vew_learning_and_initiative_id;
    ArrayList<Learning_Helper> learning_list;
    ProgressDialog ringProgressDialog;
    Typeface type;
    /**
     * The like click writes selected_tran_Id before LikeAsynchrounous starts, and the task reads
     * it in the background. like_responce keeps the Msg of the last row in the like reply.
     */
    String mobile_no,like_responce,selected_tran_Id;
    Button add,thought_submit;
    RelativeLayout relative_id;
    Dialog dialog;
    EditText editText_thought,edit_text_title;
    /**
     * The dialog's submit handler fills store_thought and title with URL-encoded text, and
     * MyAsynchronous reads them. exception holds the text of a parse failure from the list fetch.
     */
    String store_thought,title,exception,thought_url = Const.GHINSERTLEARNINGINITIVTE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_learning);
        type = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Medium.ttf");
        appcontroll=(ApplicationController)getApplicationContext();
        learning_title = (TextView) findViewById(R.id.learning_title);
        learning_title.setTypeface(type);
        tv_internet = (TextView) findViewById(R.id.textView_check_internet_qt);
        try_again = (TextView) findViewById(R.id.textView_tryagain_qt);
        relative_id = (RelativeLayout) findViewById(R.id.relative_id);

        //  ActionBar
        if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
            // The span covers zero characters of an empty string, so the action bar shows no title
            // text.
            SpannableString s = new SpannableString("");
            s.setSpan(new TypefaceSpan("DroidSerif.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ActionBar actionbar = getActionBar();
            actionbar.setTitle(s);
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        prefs=getSharedPreferences("detail",0);
        // Falls back to "0" when no MO is stored, and that value is then sent as CN.
        mobile_no = prefs.getString("MO","0");

        learning_list=new ArrayList<Learning_Helper>();
        add = (Button) findViewById(R.id.add_new_button_id);
        add.setTypeface(type);
        list_vew_learning_and_initiative_id = (ListView) findViewById(R.id.list_vew_learning_and_initiative_id);

        // The fetch starts only after learning_list and the list view exist, because the task
        // fills the one and sets an adapter on the other.
        new Learning_List().execute();

        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relaunching with the same intent runs onCreate again, which refetches the list
                // and brings back the normal views.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add_new_learning();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The up arrow enabled in onCreate just closes this screen.
            case android.R.id.home:
                this.finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call builds a new dialog and replaces the dialog and edit-field references.
     * MyAsynchronous later dismisses whichever dialog is current.
     */
    private void add_new_learning() {
        dialog = new Dialog(LearningActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_box_thought_learning);
        dialog.show();

        thought_submit = (Button) dialog.findViewById(R.id.button_thought_learning_button_id);
        editText_thought = (EditText) dialog.findViewById(R.id.editText_thought_learning_id);
        edit_text_title = (EditText) dialog.findViewById(R.id.edit_text_title);
        thought_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                store_thought=editText_thought.getText().toString();
                title  = edit_text_title.getText().toString();

                // The checks run on the raw text, title first. Only an exactly empty string is
                // rejected, so a title of spaces passes.
                if (title.equals("")){
                    Toast.makeText(getApplicationContext(),"Please Enter  Title ",Toast.LENGTH_LONG).show();
                } else if (store_thought.equals("")){
                    Toast.makeText(getApplicationContext(),"Please Enter  Some Thought",Toast.LENGTH_LONG).show();
                }else {
                    try {
                        // Form encoding happens before the text goes into JSON, so "My idea" is
                        // sent as "My+idea". If encoding throws, the raw text read above is kept.
                        title = URLEncoder.encode(edit_text_title.getText().toString(), "UTF-8");
                        store_thought = URLEncoder.encode(editText_thought.getText().toString(),"UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    new MyAsynchronous().execute();
                }
            }
        });
    }

    /**
     * Builds {"CN":mob,"TEXT":data,"TITLE":title}. If a put throws, the keys added before it are
     * still sent.
     */
    private String param(String mob, String data, String title) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CN", mob);
            jsonObject.put("TEXT", data);
            jsonObject.put("TITLE", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * The list request body carries only CN.
     */
    private String Paramversion(String mno){
        JSONObject json=new JSONObject();
        try{
            json.put("CN",mno);
        }catch (JSONException e){

        }
        return json.toString();
    }

    @Override
    public void onImageButtonClickListener(int position, Learning_Helper helper) {
        // The row is looked up in learning_list by position, and the passed helper is not used.
        Learning_Helper ic=learning_list.get(position);
        selected_tran_Id=ic.getTran_id();

        String  like_liked=ic.getStatus();

        // Only like an item that is not liked yet and was not the last one liked
        if (like_liked.equals("0") && !selected_tran_Id.equals(appcontroll.getlikecount_value())){
            // The id is stored before the request so a quick second tap is ignored. The failure
            // branch resets it to null.
            appcontroll.setlikecount_value(selected_tran_Id);
            System.out.println("second Clickkkkkkk");
            new LikeAsynchrounous().execute();
        }
    }

    /**
     * The like request body carries CN and TID.
     */
    private String Paramlike(String cn,String tid){
        JSONObject json=new JSONObject();
        try{
            json.put("CN",cn);
            json.put("TID",tid);
        }catch (JSONException e){

        }
        return json.toString();
    }

    /**
     * Sends CN and TID to like one item. Status 2 restarts the screen, so the list is fetched
     * again with updated likes. Status -1 leaves the screen as it is and shows a message.
     */
    class LikeAsynchrounous extends AsyncTask<Void,Void,Integer> {
        /**
         * Status 2 means the reply parsed as a JSON array, and -1 means there was no reply or the
         * JSON was bad.
         */
        int status=0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ringProgressDialog = ProgressDialog.show(LearningActivity.this, "", "Please Wait ...",true);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            JsonParser jspr=new JsonParser(LearningActivity.this);
            String rs=jspr.executePost(Const.GHLEANLIKED,Paramlike(mobile_no,selected_tran_Id));
            if(rs!=null){
                try{
                    JSONArray jar=new JSONArray(rs);
                    int jar_l=jar.length();
                    // rs is already known to be non-null here, so any text that parses as an array
                    // gives status 2, including an empty one.
                    if((rs != null) && (rs.length() > 0)){
                        status=2;
                        for (int i = 0; i < jar_l; i++) {
                            JSONObject jbase=jar.getJSONObject(i);
                            like_responce=jbase.getString("Msg");

                        }
                    }else{
                        status=0;
                    }
                }catch (JSONException e){
                    status=-1;
                }
            }else{
                status=-1;
            }
            return status;
        }

        @Override
        protected void onPostExecute(Integer status) {
            super.onPostExecute(status);
            ringProgressDialog.dismiss();
            switch (status){
                case 2:
                    // The relaunch rebuilds the list from the server, so the new like count and
                    // status appear.
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                    break;
                case -1:
                    // The like may be tapped again.
                    appcontroll.setlikecount_value(null);
                    Toast.makeText(getApplicationContext(),"Please Check Your Internet Connection",Toast.LENGTH_LONG).show();
                    break;

            }
        }
    }


    /**
     * Fetches the posts for CN into learning_list. Status 2 shows them through LearningAdapter,
     * and -1 swaps the list for the connection message and the retry link.
     */
    class Learning_List extends AsyncTask<Void,Void,Integer> {

        int status=0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ringProgressDialog = ProgressDialog.show(LearningActivity.this, "", "Please Wait ...",true);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            JsonParser jspr=new JsonParser(LearningActivity.this);
            String rs=jspr.executePost(Const.GHLEANINGINITEXT,Paramversion(mobile_no));
            if(rs!=null){
                try{
                    JSONArray jar=new JSONArray(rs);
                    int jar_l=jar.length();
                    // The length test is on the raw text, so "[]" (2 characters) still gives
                    // status 2 and an empty list.
                    if((rs != null) && (rs.length() > 0)){
                        status=2;
                        for (int i = 0; i < jar_l; i++) {
                            JSONObject jbase=jar.getJSONObject(i);
                            String tran_id=jbase.getString("iTranId");
                            String post_time=jbase.getString("dPostingTime");
                            String s_text=jbase.getString("sText");
                            // This local String shadows the int status field only inside the loop,
                            // and the field is what gets returned.
                            String status=jbase.getString("Status");
                            String title=jbase.getString("sTitle");
                            String emp_name=jbase.getString("EMP_NAME");
                            String sc_name=jbase.getString("SCHOOL_NAME");
                            String like_count=jbase.getString("TotalLiked");
                            // Every key must be present in every row. A missing key throws
                            // JSONException and sets -1, so the rows added before it are never
                            // shown.
                            learning_list.add(new Learning_Helper(s_text,post_time,tran_id,status,title,emp_name,sc_name,like_count));
                        }
                    }else {
                        status = 0;
                    }
                }catch (JSONException e){
                    exception =""+e;
                    status=-1;
                }
            }else{
                status=-1;
            }
            return status;
        }

        @Override
        protected void onPostExecute(Integer status) {
            super.onPostExecute(status);
            ringProgressDialog.dismiss();
            switch (status){
                case 2:
                    // Registering this activity as the like listener routes each tap to
                    // onImageButtonClickListener.
                    LearningAdapter learningAd = new LearningAdapter( getApplicationContext(),R.layout.knowledge_back_list_item,learning_list);
                    learningAd.setCustomLikeClickListener(LearningActivity.this);
                    list_vew_learning_and_initiative_id.setAdapter(learningAd);
                    break;

                case -1:
                    // Both the form area and the list are hidden, leaving only the message and the
                    // retry link.
                    relative_id.setVisibility(View.GONE);
                    list_vew_learning_and_initiative_id.setVisibility(View.GONE);
                    tv_internet.setVisibility(View.VISIBLE);
                    try_again.setVisibility(View.VISIBLE);
                    break;

            }
        }
    }
    /**
     * Posts the new thought with CN, TEXT and TITLE. The outcome is carried in the state field and
     * turned into a toast.
     */
    public class  MyAsynchronous extends AsyncTask<Void,Void,Integer> {

        int state = 1;  //status codes  : 1: not sent, 2: sent, 3: no response, 4: empty response

        @Override
        protected Integer doInBackground(Void... params) {

            JsonParser jp = new JsonParser(getApplicationContext());
            String response = jp.executePost(
                    thought_url,
                    param(mobile_no, store_thought, title)
            );
            // Any non-null reply counts as sent. Only an empty array changes it to 4, and a parse
            // error leaves it at 2.
            if (response != null) {
                state=2;
                dialog.dismiss();
                try {
                    JSONArray jray=new JSONArray(response);
                    int len=jray.length();
                    if(len!=0) {
                        // Only the first object is fetched, to check that it exists, and its
                        // content is not used.
                        jray.getJSONObject(0);
                    }else{
                        state=4;
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }else{
                state=3;
            }
            // onPostExecute chooses its message from state and ignores the value returned here.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This replaces the shared dialog reference that the other tasks also set.
            ringProgressDialog = ProgressDialog.show(LearningActivity.this, "", "Please Wait ...",true);
        }

        @Override
        protected void onPostExecute(Integer s) {
            super.onPostExecute(s);
            ringProgressDialog.dismiss();
            switch (state){
                case 1: Toast.makeText(getApplicationContext(),"Total Wrong",Toast.LENGTH_SHORT).show();
                    break;
                case 2 : Toast.makeText(getApplicationContext(),"Successfully Sent",Toast.LENGTH_LONG).show();
                    break;

                case 3: Toast.makeText(LearningActivity.this,"Oops Some Technical Error.",Toast.LENGTH_SHORT).show();
                    break;

                // State 4 runs on into default, which only breaks.
                case 4: Toast.makeText(getApplicationContext(),"Array length is null",Toast.LENGTH_SHORT).show();
                default:
                    break;
            }

        }
    }
}
