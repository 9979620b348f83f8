/*
 * Shows a list of knowledge items fetched for the phone number saved in shared preferences, and
 * lets the user like or comment on an item. KnowledgeBank fills arrayList in the background and
 * then attaches a KnowledgeAdapter that calls back into this activity. Likes and comments both go
 * through LikeAsynchrounous. Before it runs, the selected_tran_Id and commented_text fields must
 * already be set. After a successful like or comment, and on the retry link, the activity restarts
 * itself with its own intent so that the list is fetched again.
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

import info.synergy.naidisharaebareli.adapter.KnowledgeAdapter;
import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.JsonParser;
import info.synergy.naidisharaebareli.model.Knowledge_Helper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeActivity extends Activity implements KnowledgeAdapter.customClickListener,KnowledgeAdapter.customClickListenerComment
{
	/**
	 * Preferences file "detail"; its "MO" entry identifies the user in every request.
	 */
	SharedPreferences	prefs;
	String				mobile_no;
	TextView knowledge_bank;
	TextView tv_internet,try_again;
	String like_responce;
	ArrayList<Knowledge_Helper> arrayList;
	ListView knowledge_bank_id;
	Typeface type;
	Button thought_submit;
	String selected_tran_Id;
	/**
	 * Shared by both tasks; each one shows a new dialog here and dismisses it in onPostExecute.
	 */
	ProgressDialog	ringProgressDialog;
	String exception;
	ApplicationController	appcontroll;
    Dialog dialog;
    EditText editText_thought;
    String commented_text;
    RelativeLayout comment_layout;
@Override
protected void onCreate(Bundle savedInstanceState) 
{
	super.onCreate(savedInstanceState);
	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	setContentView(R.layout.activity_knowledge);
	
	type=Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
	  // Also holds the transaction id of the last like sent, so the same item is not liked twice
	  // in a row.
	  appcontroll=(ApplicationController)getApplicationContext();
	  knowledge_bank=(TextView) findViewById(R.id.knowledge_bank);
	  comment_layout=(RelativeLayout) findViewById(R.id.comment_layout);
	  knowledge_bank.setTypeface(type);
	  
	  if (Integer.valueOf(Build.VERSION.SDK) >= 11) {
	        SpannableString s = new SpannableString("");
	        s.setSpan(new TypefaceSpan("DroidSerif.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

	        ActionBar actionBar = getActionBar();
	        actionBar.setTitle(s);
	        actionBar.setDisplayHomeAsUpEnabled(true);
	       	       
	    }
	  prefs = getSharedPreferences("detail", 0);
      // If no number has been stored, "0" is sent as the user's number.
      mobile_no = prefs.getString("MO", "0");
	  
	
	  arrayList = new ArrayList<Knowledge_Helper>();
	   tv_internet=(TextView) findViewById(R.id.textView_check_internet_qt);
       try_again=(TextView) findViewById(R.id.textView_tryagain_qt);
	  knowledge_bank_id=(ListView) findViewById(R.id.knowledge_bank_id);
	 // The list fetch starts as soon as the views are bound.
	 new KnowledgeBank().execute();


		
	 try_again.setOnClickListener(new android.view.View.OnClickListener() {
         @Override
         public void onClick(View arg0) {
             // Relaunching the same intent after finish() rebuilds the screen and runs the fetch
             // again.
             Intent in=getIntent();
             finish();
             startActivity(in);
         }

     });
}
// shows a dialog for commenting on the selected item
private void comment()
{
	// A new dialog is created on every call, and the dialog field points to the latest one so that
	// LikeAsynchrounous can dismiss it.
	dialog = new Dialog(KnowledgeActivity.this);
    dialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
    dialog.setContentView (R.layout.comment);
    dialog.show();
    thought_submit=(Button) dialog.findViewById(R.id.button_thought_learning_button_id);
    editText_thought=(EditText) dialog.findViewById(R.id.editText_thought_learning_id);
    
    thought_submit.setOnClickListener(new android.view.View.OnClickListener() {
        @Override
        public void onClick(View arg0)
        {
        	if(editText_thought.getText().toString().equals(""))
        	{
        		Toast.makeText(getApplicationContext(), "Please Enter Comment ",Toast.LENGTH_LONG).show();
        	}

        	 else 
        	{
        		
        		try
        		{
        		// The text is URL-encoded before it goes into the JSON, so "good idea" is sent as
        		// "good+idea". UTF-8 is always supported by Java, so the catch is not reached in
        		// practice.
        		commented_text = URLEncoder.encode(editText_thought.getText().toString(),"UTF-8");
                
        		}
        		catch (UnsupportedEncodingException e)
        		{
                    e.printStackTrace();
                }
                 
                // The dialog is left open here. A successful post dismisses it and restarts the
                // activity.
                new LikeAsynchrounous().execute();
            
        	}
        	 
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
/**
 * Body for the list request: only the user's number under CN.
 */
private String Paramversion(String mobileNo) 
{
	JSONObject param = new JSONObject();

	try {
		param.put("CN", mobileNo);

	} catch (JSONException e1)
	{

	}
	return param.toString();
}
/**
 * Loads the knowledge items. Status 2 means the reply parsed and was added to arrayList, 1 means
 * there was no reply, and -1 means the JSON was malformed or a field was missing.
 */
class KnowledgeBank extends AsyncTask<Void, Void, Integer> 
{
	int status = 0;

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
         ringProgressDialog = ProgressDialog.show(KnowledgeActivity.this, "", "Please Wait ...", true);

	}

	@Override
	protected Integer doInBackground(Void... params) 
	{
		String result=null;
		JsonParser jParser = new JsonParser(KnowledgeActivity.this);
		result = jParser.executePost(Const.API_Knowledge,
				Paramversion(mobile_no));
			if (result != null) 
			{
				try 
				{
					JSONArray reader = new JSONArray(result);  // for getting the Json Array
					
					final int n = reader.length();  // finding length of Json Array
					if (result!=null && result.length() >0) 
					{
						status = 2;
						
						// Items are added to the list on the worker thread, before the adapter
						// exists; the adapter only takes the list in onPostExecute.
						for (int i = 0; i < n; ++i)
						{	
							
							final JSONObject versionobj = reader.getJSONObject(i);
							// getString throws when a key is missing, which sends the whole load
							// to status -1, even if earlier items were already added.
							String iTranID=versionobj.getString("iTranID");
							String Posting_dt=versionobj.getString("dPosingTime");
							String KnowledgeText=versionobj.getString("sKnowledgeText");
							String Status=versionobj.getString("iStatus");
							String Title=versionobj.getString("sTitle");
							String LikeCount=versionobj.getString("TotalLiked");
							
							arrayList.add(new Knowledge_Helper(KnowledgeText, Posting_dt, Status, iTranID, Title, LikeCount));	
						}
					}  
					else 
					{
						status = 0;
					}
				}
							catch (JSONException e) {
								status = -1;
								exception = e + "";
							}
			}
			else 
			{
				status = 1;
			}
		return status;
	}
	@Override
	protected void onPostExecute(Integer result) 
	 {
		super.onPostExecute(result);
		ringProgressDialog.dismiss();

		switch (status) 
		{
			case -1:
			// No reply and malformed JSON are handled the same way: the list is hidden and the
			// internet message and retry link are shown.
			case 1:
				knowledge_bank_id.setVisibility(View.INVISIBLE);
				tv_internet.setVisibility(View.VISIBLE);
				try_again.setVisibility(View.VISIBLE);
			break;
			
            case 2:
            	// The activity registers itself for both adapter callbacks, which lead to
            	// onImageButtonClickListener and onCommentClickListener.
            	final KnowledgeAdapter adapter = new KnowledgeAdapter(getApplicationContext(),
     					R.layout.knowledge_back_list_item, arrayList);
     			adapter.setCustomLikeClickListener(KnowledgeActivity.this);
     			adapter.setCustomLikeClickListenerOnComment(KnowledgeActivity.this);
     			knowledge_bank_id.setAdapter(adapter);
     			

				
				break;
		}
		}
}
@Override
public void onImageButtonClickListener(int position, Knowledge_Helper actor)
{
	Knowledge_Helper item = arrayList.get(position);
	selected_tran_Id=item.getTran_id();
	
	String status = item.getStatus();
	// A like is sent only when the item's status is "0" and it is not the last item liked. For
	// example, tapping item "15" twice sends one request and stores "15", so the second tap does
	// nothing until a failed request clears the stored value.
	if(status.equals("0")&&!selected_tran_Id.equals(appcontroll.getlikecount_value()))
	{
		
		// "NA" in COMMENT marks a like that has no comment text.
		commented_text="NA";
		appcontroll.setlikecount_value(selected_tran_Id);
		System.out.println("second Clickkkkkkk");
		new LikeAsynchrounous().execute();
	}
}
/**
 * Body for likes and comments. The same endpoint gets both, and they differ only in the COMMENT
 * value.
 */
private String Paramlike(String mobileNo, String tran_id)
{
	JSONObject param = new JSONObject();

	try
	{
		param.put("CN", mobileNo);
		param.put("TID", tran_id);
		param.put("COMMENT", commented_text);
		
		

	} catch (JSONException e1)
	{

	}
	return param.toString();
}
/**
 * Sends a like or comment for selected_tran_Id. The reply must be a JSON array; the Msg of its
 * last element ends up in like_responce.
 */
class LikeAsynchrounous extends AsyncTask<Void, Void, Integer>
{
	int status = 0;
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		ringProgressDialog = ProgressDialog.show(KnowledgeActivity.this, "", "Please Wait ...", true);
	}

	@Override
	protected Integer doInBackground(Void... params)
	{
		String result;
		JsonParser jParser = new JsonParser(KnowledgeActivity.this);
		result = jParser.executePost(Const.API_Knowlede_like,
				Paramlike(mobile_no, selected_tran_Id));
		
		
		if (result != null) 
		{
			try  
			{
				JSONArray reader = new JSONArray(result);  // for getting the Json Array   
				 
				final int n = reader.length();  
             
				if (result != null  && result.length() > 0)
				{
					status = 2;//for success 
					
					for (int i = 0; i < n; i++) 
					{
						final JSONObject jobj = reader.getJSONObject(i);
					
						like_responce=jobj.getString("Msg");
						  	
					}
					
				}  
				else 
				{
					status = 0;
				}
			} catch (JSONException e) {
				status = -1;
				
			}
		}
		else
		{
			status = -1;
		}
		return status;
	}
	@Override
	protected void onPostExecute(Integer result) 
	{
		super.onPostExecute(result);
		ringProgressDialog.dismiss();
		switch (status) 
		{
			case -1:
				// The like may be tapped again; the comment stays in its dialog.
				appcontroll.setlikecount_value(null);
				Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection",Toast.LENGTH_LONG).show();
			break;
			case 2:
				// The dialog is null when only likes have been sent, hence the check before
				// dismissing.
				if (dialog != null) dialog.dismiss();
				// Restarting reloads the list, so the new like count and the item's status are
				// fetched again.
				Intent in=getIntent();
                finish();
                startActivity(in);
	 
			break;
		}
	}
	}
@Override
public void onCommentClickListener(int position, Knowledge_Helper actor)
{
	// The dialog opens first, but the id is set right after and well before the user can press
	// submit, so the comment goes to this item.
	comment();
	Knowledge_Helper item = arrayList.get(position);
	selected_tran_Id=item.getTran_id();
	
	
}

}
