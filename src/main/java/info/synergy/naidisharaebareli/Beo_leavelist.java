/*
 * Lists leave entries for the employee code saved under EMPID in the "detail" shared preferences,
 * and opens Leave_Sectioned_Activity for a tapped row. onCreate first checks for an active
 * network. With one, it runs Teacherlist, which posts {"TCODE": code} to Const.API_BEOLEAVEDETAILS
 * and parses the JSON array into LeaveBeo_list rows. Without one, it shows a dialog with a reload
 * button. A row tap copies that row's fields into intent extras and starts the detail screen for a
 * result, and any return from that screen relaunches this activity so the list is fetched again.
 */
package info.synergy.naidisharaebareli;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import info.synergy.naidisharaebareli.adapter.ListadapterleaveDetailsbeo;
import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.JsonParser;
import info.synergy.naidisharaebareli.model.LeaveBeo_list;
import info.synergy.naidisharaebareli.model.Progress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers as the adapter's click listener, so row taps arrive at onClick with that row's data.
 */
public class Beo_leavelist extends Activity implements ListadapterleaveDetailsbeo.customlistners {
    Typeface type;
    ListView lst_details;
    List<LeaveBeo_list> rowItems;
    LeaveBeo_list item;
    SharedPreferences sharedPreferences;
    private ApplicationController appController;
    /**
     * The store_ fields hold the tapped row's values only while onClick builds its intent;
     * tech_code is set in onCreate and sent by Teacherlist.
     */
    String tech_code,store_xxxt,store_name,store_leave_type,store_contact,store_desgination,store_block,store_date;
    Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_appliedlist);
        if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 11) {
            SpannableString s = new SpannableString("");
            s.setSpan(new TypefaceSpan("DroidSerif.ttf"), 0, s.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Update the action bar title with the TypefaceSpan instance
            android.app.ActionBar ab = getActionBar();
            ab.setTitle(s);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        type = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        lst_details = (ListView) findViewById(R.id.listView_tleave);
        sharedPreferences = getSharedPreferences("detail", Context.MODE_PRIVATE);
        // Falls back to "0" when no EMPID is stored, and that value is still sent to the server.
        tech_code = sharedPreferences.getString("EMPID", "0");
        ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // before isConnected.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
            new Teacherlist().execute();
        else
            checkInternet();
    }
    private void checkInternet() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.slow_inernet_connection);
        dialog.setTitle("Please Enetr the IP");
        // Cancelable, so Back dismisses the dialog and leaves the list empty without a fetch.
        dialog.setCancelable(true);
        dialog.show();
        Button imageview = (Button) dialog.findViewById(R.id.button_reload_id);
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts this activity again with its own intent and finishes the current copy, so
                // onCreate repeats the network check from the beginning.
                Intent intentForReload = getIntent();
                startActivity(intentForReload);
                finish();
            }
        });
    }
    class Teacherlist extends AsyncTask<Void, Void, Integer> {
        /**
         * Starts at 0 and becomes 1 only inside the loop, so an empty array such as [] leaves it
         * at 0 and shows the no-leave message.
         */
        int status = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Progress.start(Beo_leavelist.this, "Please wait...");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            JsonParser lJsonParser = new JsonParser(Beo_leavelist.this);
            String lApi_url = Const.API_BEOLEAVEDETAILS;
            String lJsonResponse = lJsonParser.executePost(lApi_url, Param(tech_code));
            JSONArray mJsonArray = null;
            try {
                if (lJsonResponse != null) {
                    // A body that is not a JSON array throws JSONException and ends the task with
                    // status -1.
                    mJsonArray = new JSONArray(lJsonResponse);
                    if (lJsonResponse != null && lJsonResponse.length() > 0) {
                        rowItems = new ArrayList<LeaveBeo_list>();
                        String xxxt_id=null,contact_no=null,emp_name=null,designation=null,block_name=null,leave_type=null,at_date=null,statuss=null;
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            status = 1;
                            JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                            // getString throws JSONException when a key is missing. One incomplete
                            // row therefore makes the whole task report -1, and the connection
                            // message appears instead of the list.
                            xxxt_id = mJsonObject.getString("XXXT");
                            contact_no = mJsonObject.getString("CONTACTNO");
                            emp_name = mJsonObject.getString("EMP_NAME");
                            designation = mJsonObject.getString("DESIGNATION");
                            block_name = mJsonObject.getString("BLOCK_NAME");
                            leave_type = mJsonObject.getString("LVTYPE");
                            at_date = mJsonObject.getString("LVDATE");
                            statuss =mJsonObject.getString("REMARKS");
                            item = new LeaveBeo_list(xxxt_id,contact_no,emp_name,designation,block_name,leave_type,at_date,statuss);
                            rowItems.add(item);
                        }
                    } else {
                        status = 0;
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

            // Status 1 fills the list, 0 shows the no-leave message and -1 the connection message.
            // In the last two cases no adapter is set, so a freshly started screen stays empty.
            switch (status) {
                case 1:
                    /* Success */
                    ListadapterleaveDetailsbeo adapter1 = new ListadapterleaveDetailsbeo(getApplicationContext(), R.layout.leave_listitem, rowItems);
                    adapter1.setonClick(Beo_leavelist.this);
                    lst_details.setAdapter(adapter1);
                    break;
                case 0:
                    Toast.makeText(getApplicationContext(),"There is no leave for approval",Toast.LENGTH_SHORT).show();
                    break;
                case -1:
                    Toast.makeText(getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                    break;

            }

        }

    }

    /**
     * Builds the request body; for a code of "E1" it returns {"TCODE":"E1"}. Any JSONException is
     * swallowed.
     */
    private String Param(String CODE){
        JSONObject holder = new JSONObject();
        try {
            holder.put("TCODE", CODE);
        } catch (JSONException e) {
        }
        String json = holder.toString();
        return json;
    }

    @Override
    public void onClick(int pos, LeaveBeo_list value) {
        store_xxxt=value.getXxxt_id();
        store_name=value.getEmp_name();
        store_contact=value.getContact_no();
        store_desgination=value.getDesignation();
        store_block=value.getBlock_name();
        store_leave_type=value.getLeave_type();
        store_date=value.getAt_date();
        // These extra keys must match the ones Leave_Sectioned_Activity reads. The status extra
        // carries the row's REMARKS value.
        Intent i=new Intent(getApplicationContext(),Leave_Sectioned_Activity.class);
        i.putExtra("xxx_id",store_xxxt);
        i.putExtra("name",store_name);
        i.putExtra("contact",store_contact);
        i.putExtra("designation",store_desgination);
        i.putExtra("block",store_block);
        i.putExtra("leave",store_leave_type);
        i.putExtra("date",store_date);
        i.putExtra("status",value.getStatuss());

        // Sends request code 1, although onActivityResult does not check it.
        startActivityForResult(i,1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // This id is the action bar up arrow turned on in onCreate; finishing closes the list.
            case android.R.id.home:
                finish();
                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload the list after returning from the leave screen
        Intent intent=getIntent();
        startActivity(intent);
        finish();

    }
}
