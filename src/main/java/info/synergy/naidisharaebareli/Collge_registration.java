/*
 * Walks a signed-in user through registering a colleague by one-time code. onCreate checks
 * connectivity and starts the Teacher task, which posts the user's phone number and fills
 * `teachers` and the spinner. Choosing a spinner entry stores its code in block_code and runs
 * Teacherdeatils, which fetches that person's details and their contact number into mobile_coll.
 * The Register button runs Registrationcoll, which posts mobile_coll so a code is sent and reveals
 * the code panel. The submit button runs OTPsubmit1 with mobile_coll and the typed code, and on a
 * match shows a confirmation dialog. Each task's background thread writes activity fields that its
 * onPostExecute then reads on the UI thread.
 */
package info.synergy.naidisharaebareli;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import info.synergy.naidisharaebareli.adapter.Teacheradapter;
import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.JsonParser;
import info.synergy.naidisharaebareli.model.Progress;
import info.synergy.naidisharaebareli.model.TeacherData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Collge_registration extends Activity {
	Spinner spn_teachlist;
	/**
	 * code holds the typed verification code; mobile_coll is the selected colleague's contact
	 * number, sent by both the registration and code requests; mobile is the user's own number,
	 * used to fetch the list.
	 */
	String code,mobile_coll,mobile,otp_code;
	EditText edt_cotp;
	/**
	 * Holds the TEACHER_CODE of the selected spinner entry, which is sent as TCODE to fetch
	 * details.
	 */
	String block_code;
	RelativeLayout rtv_otp;
	private ApplicationController appController;
	/**
	 * Replaced wholesale by the Teacher task, and spinner positions index straight into it, so the
	 * adapter must be built from the same list instance.
	 */
	ArrayList<TeacherData>teachers=new  ArrayList<TeacherData>();
	
	TextView tv_name,tv_mobile,tv_block,tv_sch,tv_dsg;
	String t_block,t_design,t_mobile,t_name,t_school,tcode;
	Typeface type;
	 /**
	  * Starts true and is set false on the first Register click; the submit button refuses codes
	  * while it is still true, and nothing shown sets it back.
	  */
	 boolean click_register=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colleg_registration);
		 appController = ((ApplicationController) getApplication());
		    // Build.VERSION.SDK is a string, so it is parsed before comparing; the action bar
		    // calls need API 11 or later, and the title is set to an empty span.
		    if (Integer.valueOf(Build.VERSION.SDK) >= 11) {
		    	SpannableString str=new SpannableString("");
		        str.setSpan(new TypefaceSpan( "DroidSerif.ttf"), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		        ActionBar actionBar =getActionBar();
		        actionBar.setTitle(str);
		        actionBar.setDisplayHomeAsUpEnabled(true);
			}
		    // The one typeface loaded here is applied to every label, value, button and dialog
		    // text in this screen.
		    type = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Medium.ttf"); 
		 spn_teachlist=(Spinner) findViewById(R.id.spinner_lcolleglist);
		 edt_cotp=(EditText) findViewById(R.id.editText_colleg_regOTP);
		 edt_cotp.setTypeface(type);

		     mobile=appController.getCustomerPhoneNo();
		    // Only the initial list fetch is gated on connectivity; the later tasks run without
		    // this check and report failure through their own status handling.
		    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected())
			{
			new Teacher().execute();
			}else{
				Toast.makeText(getApplicationContext(), "No Data Connection", Toast.LENGTH_LONG).show();
			}
			
		 TextView tv_rname=(TextView) findViewById(R.id.textView_rnametxt);
		 TextView tv_rmobiletxt=(TextView) findViewById(R.id.textView_rmobiletxt);
		 TextView tv_rbloack=(TextView) findViewById(R.id.textView_rblocktxt);
		 TextView tv_rgesign=(TextView) findViewById(R.id.textView_rschooltxt);
		 TextView tv_rshool=(TextView) findViewById(R.id.textView_rgesigntxt);
		 tv_rname.setTypeface(type);
		 tv_rmobiletxt.setTypeface(type);
		 tv_rbloack.setTypeface(type);
		 tv_rgesign.setTypeface(type);
		 tv_rshool.setTypeface(type);
		 
		 tv_name=(TextView) findViewById(R.id.textView_rnamevalue);
		 tv_mobile=(TextView) findViewById(R.id.textView_rmobilevalue);
		 tv_block=(TextView) findViewById(R.id.textView_rblockvalue);
		 tv_sch=(TextView) findViewById(R.id.textView_rschoolvalue);
		 tv_dsg=(TextView) findViewById(R.id.textView_rgesignvalue);
		 tv_name.setTypeface(type);
		 tv_mobile.setTypeface(type);
		 tv_block.setTypeface(type);
		 tv_sch.setTypeface(type);
		 tv_dsg.setTypeface(type);
		 rtv_otp=(RelativeLayout) findViewById(R.id.layout_collegOTP);
		 // Kept hidden until a registration request succeeds, and hidden again on every new
		 // selection.
		 rtv_otp.setVisibility(View.INVISIBLE);
		 spn_teachlist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Each selection hides the code panel, reads the entry's code by position and
				// reloads details; a spinner usually fires this once for its first entry after an
				// adapter is set, so details for that entry load automatically.
				rtv_otp.setVisibility(View.INVISIBLE);
				block_code=teachers.get(position).getTeachCode();
				new Teacherdeatils().execute();

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		 
		 Button btn_register=(Button) findViewById(R.id.button_colleg_reg);
		 Button btn_otp=(Button) findViewById(R.id.button_rotp_submit);
		 btn_register.setTypeface(type);
		 btn_otp.setTypeface(type);
		 btn_register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Cleared before the task starts, so the submit button accepts codes even if this
				// registration request later fails.
				click_register=false;
				new Registrationcoll().execute();
				
			}
		});
		 btn_otp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				code=edt_cotp.getText().toString();

				// Rejects short input: "12" has length 2 and gets the toast, and so does an empty
				// field.
				if(code.length()<4){
					Toast.makeText(getApplicationContext(), "Enter Valid Code", Toast.LENGTH_LONG).show();

				}else if(click_register){

					Toast.makeText(getApplicationContext(), "First Click Register for send Code", Toast.LENGTH_LONG).show();
				}else{
					new	OTPsubmit1().execute();
				}
				
			}
		});
		 
	}
	
	 /**
	  * Builds the list request body as {"CN": number}; a JSONException is ignored and whatever was
	  * already put is returned.
	  */
	 private String pollingParam(String tncode){
		    JSONObject param=new JSONObject();
		    try {
		      param.put("CN",tncode);
		     
		      
		    } catch ( JSONException e) {}
			
		    return param.toString();
		  }
		  /**
		   * Builds the details request body as {"TCODE": code}, e.g. "T1" gives {"TCODE":"T1"}.
		   */
		  private String dataParam(String tncode){
			    JSONObject param=new JSONObject();
			    try {
			      param.put("TCODE",tncode);
			     
			      
			    } catch ( JSONException e) {}
				
			    return param.toString();
			  }
		  /**
		   * MOBILENO takes the first argument, which callers pass as the colleague's number; REGBY
		   * is always the signed-in user's number.
		   */
		  private String Param(String tcode,String totp){
			    JSONObject param=new JSONObject();
			    try {
			      param.put("MOBILENO",tcode);
			      param.put("OTP", totp);
			      param.put("REGBY",appController.getCustomerPhoneNo());
			     
			      
			    } catch ( JSONException e) {}
				
			    return param.toString();
			  }
	 
	 // Teacher class
		 class Teacher extends AsyncTask<String, Void, Integer>{
			 /**
			  * onPostExecute switches on this field rather than on its result argument; both hold
			  * the same value.
			  */
			 int status=-1;
			 @Override
			 protected void onPreExecute() {
			  super.onPreExecute();
			  Progress.start(Collge_registration.this, "Please wait...");

			 }
			@Override
			protected Integer doInBackground(String... param) {
				JsonParser parser = new JsonParser(Collge_registration.this);
				String response = parser.executePost(Const.API_TEACTLIST, pollingParam(mobile));
				
				// Responses of four characters or fewer count as "no colleagues": "[]" (length 2)
				// and "null" (length 4) both give status 0 without parsing.
				if(response!=null&& response.length()>4){
					try{
						JSONArray jsonArray = new JSONArray(response);
						if(response!=null&& response.length()>0){
							teachers =new ArrayList<TeacherData>();
						for(int i=0;i<jsonArray.length();i++){
							// Status 1 is set only inside the loop, so a parsed array with no
							// elements leaves status at its starting -1.
							status=1;
							JSONObject object=jsonArray.getJSONObject(i);
							TeacherData data=new TeacherData();
							data.setTeachCode(object.getString("TEACHER_CODE"));
							data.setTeachName(object.getString("EMP_NAME"));
							teachers.add(data);
							
						}
						
					}else{
						status=0;
					}
				}catch (JSONException e) {
					status=-1;
				}
				}else{
					status=0;
				}
				return status;
			}
			 protected void onPostExecute(Integer result){
				 super.onPostExecute(result);
				 Progress.stop();
				 switch (status) {
				case 0:
					Toast.makeText(Collge_registration.this, "No Colleagues Left for Registration",Toast.LENGTH_LONG).show();
					break;
				case 1:
					Teacheradapter adapter=new Teacheradapter(Collge_registration.this, teachers);
					spn_teachlist.setAdapter(adapter);
					break;
				default:
					Toast.makeText(Collge_registration.this, "Please Check Your Internet Connection",Toast.LENGTH_LONG).show();
					break;
				}
			 }
		 }
		 
		 // Teacher details
		 class Teacherdeatils extends AsyncTask<String, Void, Integer>{
			 int status=-1;
			 @Override
			 protected void onPreExecute() {
			  super.onPreExecute();
			  Progress.start(Collge_registration.this, "Please wait...");

			 }
			@Override
			protected Integer doInBackground(String... param) {
				JsonParser parser = new JsonParser(Collge_registration.this);
				// block_code is read once here, so a selection made while this runs does not
				// change the request.
				String response = parser.executePost(Const.API_TEACHDATA, dataParam(block_code));
				

				// A null response gives status 0, which closes the whole activity rather than
				// showing a message.
				if(response!=null){
				try{
					JSONArray jsonArray = new JSONArray(response);
					status=1;
					if(response!=null&& response.length()>0){
						status=1;
						// Only the first element is used; an empty array makes getJSONObject(0)
						// throw, giving -1.
						JSONObject object=jsonArray.getJSONObject(0);
						 t_name=object.getString("EMP_NAME");
						 t_block=object.getString("BLOCK_NAME");
						t_school=object.getString("SCHOOL_NAME");
						mobile_coll=object.getString("CONTACTNO");
						 t_design=object.getString("DSG_NAME");
						
					}
				}catch (JSONException e) {
					status=-1;
				}
				}else{
					status=0;
				}
				return status;
			}
			 protected void onPostExecute(Integer result){
				 super.onPostExecute(result);
				 Progress.stop();
				 switch (status) {
				case 0:
					Collge_registration.this.finish();
					break;
				case 1:
					tv_name.setText(t_name);
					tv_mobile.setText(mobile_coll);
					tv_block.setText(t_block);
					tv_sch.setText(t_school);
					tv_dsg.setText(t_design);
					break;
				default:
					// On failure the number and all detail fields are blanked so the previous
					// selection's values are not shown or sent by Register.
					mobile_coll=null;
					tv_name.setText("");
					tv_mobile.setText("");
					tv_block.setText("");
					tv_sch.setText("");
					tv_dsg.setText("");
					Toast.makeText(Collge_registration.this, "Please Check Your Internet Connection",Toast.LENGTH_LONG).show();
					break;
				}
			 }
		 }
		 
		 // registration
		 class Registrationcoll extends AsyncTask<Void, Void, Integer>{
				int status=0;
				 @Override
				 protected void onPreExecute() {
				  super.onPreExecute();
				  Progress.start(Collge_registration.this, "Please wait...");
			 }
				 @Override
					protected Integer doInBackground(Void... params) {
						JsonParser parser = new JsonParser(Collge_registration.this);
						// Posts the colleague's number under key CN, the same shape as the list
						// request.
						String response = parser.executePost(Const.API_REGST,Paramcn(mobile_coll));
						if(response!=null){
							try {
								JSONArray jsonArray = new JSONArray(response);
								if(response!=null&& response.length()>0){
									JSONObject obj=jsonArray.getJSONObject(0);
									 tcode=obj.getString("EMPID");
									// Success is judged only by EMPID length: "1234" gives status
									// 0 and the not-registered toast, while "12345" gives 1 and
									// reads OTP.
									if(tcode.length()>4){
										status=1;
										otp_code=obj.getString("OTP");
										
										
									}else{
										status=0;
									}
								}else{
									status=0;
								}
							} catch (JSONException e) {
								status=-1;
							}
						}else{
							// A null response counts as a connection failure (-1), unlike
							// Teacherdeatils, where null closes the screen.
							status=-1;
						}
						return status;
					}
				 protected void onPostExecute(Integer result){
					 super.onPostExecute(result);
					 Progress.stop();
					 switch (status) {
					case 0:
						Toast.makeText(Collge_registration.this, "Mobile Number not Register. Contact to help Line Number", Toast.LENGTH_SHORT).show();
						break;
					case 1:// successful otp send
						// Revealing the panel is the only way the code field becomes usable after
						// a selection.
						rtv_otp.setVisibility(View.VISIBLE);
						Toast.makeText(Collge_registration.this, "SMS has been Sent", Toast.LENGTH_SHORT).show();
						break;
					default:
						Toast.makeText(Collge_registration.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
						break;
					}
				 }
		 }
		 
		// Otp submit1
			 class OTPsubmit1 extends AsyncTask<Void, Void, Integer>{
					int status=0;
					 @Override
					 protected void onPreExecute() {
					  super.onPreExecute();
					  Progress.start(Collge_registration.this, "Please wait...");
				 }
					 @Override
						protected Integer doInBackground(Void... params) {
							JsonParser parser = new JsonParser(Collge_registration.this);
							// Sends the colleague's number with the typed code; REGBY is added
							// inside Param.
							String response = parser.executePost(Const.API_OTP, Param(mobile_coll,code));
						
							if(response!=null){
								try {
									JSONArray jsonArray = new JSONArray(response);
									if(response!=null&& response.length()>0){
										JSONObject obj=jsonArray.getJSONObject(0);
										String otp_msg=obj.getString("Msg");
										// Any Msg containing the character 1 counts as a match:
										// "1" gives status 1 and "0" gives 0.
										if(otp_msg.contains("1")){//success otp match
											status=1;
										}else{
											status=0;
										}
									}else{
										status=0;
									}
								} catch (JSONException e) {
									status=-1;
								}
							}else{
								status=-1;
							}
							return status;
						}
					 protected void onPostExecute(Integer result){
						 super.onPostExecute(result);
						 Progress.stop();
						 switch (status) {
						case 0:
							Toast.makeText(getApplicationContext(), "Code not Valid",Toast.LENGTH_LONG).show();
							break;
						case 1:
							// Shows the blocking confirmation dialog and also a toast with the
							// same text.
							downloadstatus();
							Toast.makeText(getApplicationContext(), "Registration Process Completed.",Toast.LENGTH_LONG).show();
							break;
						default:
							Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection",Toast.LENGTH_LONG).show();
							break;
						}
					 }
			 }
			 
		////////////////////////Download status//////////////////
			private void downloadstatus() {
				// Not cancelable, so back presses are ignored and only the OK button, which
				// finishes the activity, closes it.
				final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.statusdialog);
				dialog.setCancelable(false);
				TextView tv_heding=(TextView) dialog.findViewById(R.id.textView_confrmtext);
				tv_heding.setText("Confirmation");
				tv_heding.setTypeface(type);
				TextView tv_msg=(TextView) dialog.findViewById(R.id.textView_msgtext);
				tv_msg.setText("Registration Process Completed.");
				tv_msg.setTypeface(type);
				dialog.show();
				Button btn_ok=(Button) dialog.findViewById(R.id.button_statusbutn);
				btn_ok.setTypeface(type);
				btn_ok.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Collge_registration.this.finish();
					}
				});
			}

		/**
		 * Builds {"CN": value}, the same body as pollingParam, here for the registration request.
		 */
		private String Paramcn(String cn) {
	    JSONObject param=new JSONObject();
	    try {
	      param.put("CN",cn);
	      
	    } catch ( JSONException e) {}
		
	    return param.toString();
	  }
		    @Override
		    public boolean onOptionsItemSelected(MenuItem item) {
		        switch (item.getItemId()) {
		            // The action bar up arrow, enabled in onCreate, closes this screen.
		            case android.R.id.home:
		            	
		                finish();
		                return true;
		            default:
		                return super.onOptionsItemSelected(item);
		        }
		    }
}
