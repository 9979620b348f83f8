/*
 * Lets a user record attendance for themselves or for a colleague picked from a server-supplied
 * list, choosing a half ("F" or "S"), a status (Present, Absent or Leave) and, for Present, a
 * camera photo. Checkbox click listeners imitate radio groups by resetting their siblings, and
 * write the choice into the shared fields pari and Attand. Choosing the colleague option runs
 * Teacher to fill the spinner, and picking an entry runs Teacherdeatilss to show that person's
 * details and set mobile_numbercol. Tapping the layout_techatt area runs TeachAtt, which
 * reverse-geocodes the stored coordinates into Address and posts the attendance JSON; if that post
 * succeeds, sendimage uploads the compressed photo bytes over SOAP. Background work reaches the UI
 * through onPostExecute or through runnables posted to handler.
 */
package info.synergy.naidisharaebareli;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import info.synergy.naidisharaebareli.adapter.Teacheradapter;
import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.JsonParser;
import info.synergy.naidisharaebareli.model.Progress;
import info.synergy.naidisharaebareli.model.TeacherData;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class Teacher_Attedance extends Activity
{
	/**
	 * Three groups act like radio groups: myself/collg, first/second, and
	 * present/absent/ahk_leave. Each listener sets its own box and clears the others in the same
	 * group.
	 */
	CheckBox chk_myself,chk_collg ,chk_first,chk_second,chk_present,chk_absent,ahk_leave;
	Spinner spn_colglist;
	RelativeLayout rtv_list,rtv_applyleave;
	TextView tv_lname,tv_lmobile,tv_lblock,tv_lsch,tv_ldsg,tv_texthingi,tv_days;
	private ApplicationController appController;
	ArrayList<TeacherData> teachers=new ArrayList<TeacherData>();
	/**
	 * pari holds "F" or "S" and Attand holds "Present", "Absent" or "Leave". Their defaults match
	 * the boxes that getui checks. Address is filled by getRoadName just before the attendance
	 * post.
	 */
	String pari="F",Attand="Present",Address;
	/**
	 * JPEG bytes at quality 40 from convertimage, sent as fileData by sendimage.
	 */
	byte[] Binary;
    Button btn_image;
	ImageView img_tech;
	private static final String IMAGE_DIRECTORY_NAME = "Hello Camera";
	Bitmap bitmap = null;
	int CAPTURE_IMAGE = 1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 2;
	final Handler handler = new Handler();
	Uri imageUri = null;
	/**
	 * Static; getOutputMediaFile overwrites it on each call.
	 */
	static File mediaFile;
	/**
	 * The only request code that onActivityResult checks.
	 */
	static final int REQUEST_CAMERA = 1;
	static final int SELECT_FILE = 2;
	public static final int REQUEST_CODE_CROP_IMAGE = 3;
	public static final int REQUEST_CODE_GALLERY = 1;
	String teach_code,monthtype;
	/**
	 * mobile_numbercol becomes PhoneNo in the image upload. It starts as the user's own number and
	 * is replaced by a colleague's CONTACTNO in Teacherdeatilss.
	 */
	String m_name,m_block,m_school,m_dsg,mobile_numbercol;
	/**
	 * Becomes true only after a decoded photo is shown. The submit handler needs it when Attand is
	 * Present.
	 */
	boolean clickimage=false;

	/**
	 * Posted after a camera result. If decodeFile returned null, photo stays null and clickimage
	 * is not set, so a Present submission stays blocked.
	 */
	final Runnable myRunnableimageset = new Runnable() {
		@Override
		public void run()
		{
			if(photo!=null)
			{
				img_tech.setImageBitmap(photo);
				System.out.println(Binary);
				clickimage=true;
			}
		}
	};
	Bitmap photo;
	/**
	 * Posted from sendimage on the worker thread. handler was created with the activity, so this
	 * runs on the main thread. It closes the dialog that TeachAtt left open and finishes the
	 * activity.
	 */
	final Runnable myRunnabletoast = new Runnable()
	{
		@Override
		public void run() 
		{
			Progress.stop();
			Toast.makeText(Teacher_Attedance.this, "Attendance done Successfully", Toast.LENGTH_LONG).show();
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.teacher_attendance);
		// Restores the camera target path, so a result that arrives after the activity is
		// recreated can still find the file.
		if (savedInstanceState != null)
		{
			fileUri = savedInstanceState.getParcelable("file_uri");
		}
		// Sets a policy for the calling thread that permits every operation.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		appController=(ApplicationController)getApplication();
		// ActionBar calls are guarded to API 11 and later. The title is set to an empty spannable,
		// and the up arrow is handled in onOptionsItemSelected.
		if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 11) 
		{
			SpannableString s = new SpannableString("");
			s.setSpan(new TypefaceSpan("DroidSerif.ttf"),0,s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ActionBar bar = getActionBar();
			bar.setTitle(s);
			bar.setDisplayHomeAsUpEnabled(true);
		}
		// Binds every view. It must run before any listener below is attached.
		getui();


		chk_myself.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// The click has already toggled the box, so setting it again keeps it checked.
				// That makes the isChecked branch below always run, even on a repeated click.
				chk_myself.setChecked(true);
				chk_collg.setChecked(false);
				CheckBox cb=(CheckBox)v;
				if(cb.isChecked())
				{
					// Hides the colleague spinner and puts back the user's own details, including
					// resetting mobile_numbercol to the user's phone.
					rtv_list.setVisibility(View.INVISIBLE);
					tv_lname.setText(appController.getCustomerName());
					tv_lmobile.setText(appController.getCustomerPhoneNo());
					tv_lblock.setText(appController.getDropAddress());
					tv_lsch.setText(appController.getPickAddress());
					tv_ldsg.setText(appController.getCommandId());
					mobile_numbercol=appController.getCustomerPhoneNo();
				}

			}
		});
		chk_collg.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{	
				chk_myself.setChecked(false);
				chk_collg.setChecked(true);
				CheckBox cb=(CheckBox)v;
				if(cb.isChecked())
				{		
					// Every click on the colleague option fetches the list again.
					new Teacher().execute();
				}	
			}
		});
		spn_colglist.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				// The spinner position indexes teachers directly, which relies on the adapter
				// having been built from this same list.
				teach_code=teachers.get(position).getTeachCode();
				new Teacherdeatilss().execute();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{

			}
		});


		chk_first.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				chk_second.setChecked(false);
				chk_first.setChecked(true);
				CheckBox cb=(CheckBox)v;
				if(cb.isChecked())
				{		
					pari="F";
				}	
			}
		});

		chk_second.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				chk_first.setChecked(false);
				chk_second.setChecked(true);
				CheckBox cb=(CheckBox)v;
				if(cb.isChecked())
				{	
					pari="S";

				}	
			}
		});
		chk_present.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				ahk_leave.setChecked(false);
				chk_absent.setChecked(false);
				chk_present.setChecked(true);
				CheckBox cb=(CheckBox)v;
				if(cb.isChecked())
				{		
					// Present shows the photo prompt and button; Absent and Leave hide them, so
					// those statuses submit without a photo.
					Attand="Present";
					tv_texthingi.setVisibility(View.VISIBLE);
					btn_image.setVisibility(View.VISIBLE);
				}	
			}
		});
		chk_absent.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				ahk_leave.setChecked(false);
				chk_present.setChecked(false);
				chk_absent.setChecked(true);
				CheckBox cb=(CheckBox)v;
				if(cb.isChecked())
				{		
					Attand="Absent";
					tv_texthingi.setVisibility(View.INVISIBLE);
					btn_image.setVisibility(View.INVISIBLE);
				}	
			}
		});
		ahk_leave.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				ahk_leave.setChecked(true);
				chk_present.setChecked(false);
				chk_absent.setChecked(false);
				CheckBox cb=(CheckBox)v;
				if(cb.isChecked())
				{		
					Attand="Leave";
					tv_texthingi.setVisibility(View.INVISIBLE);
					btn_image.setVisibility(View.INVISIBLE);
				}	
			}
		});
		btn_image.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) {
				captureImage();
			}
		});
		((RelativeLayout)findViewById(R.id.layout_techatt)).setOnClickListener(new OnClickListener() 
		{	
			@Override
			public void onClick(View v) {
				// Submission checks for an active connected network first. A Present record also
				// needs clickimage; Absent and Leave go straight to TeachAtt.
				ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
				if ((networkInfo != null) && (networkInfo.isConnected()))
				{
					if(Attand.equalsIgnoreCase("Present"))
					 {
						if(!clickimage)
						 {
							 Toast.makeText(getApplicationContext(), "Click Image", Toast.LENGTH_SHORT).show();
						 }
						 else
						 {
							 new TeachAtt().execute();
						 }
						
					 }
					 else
					 {
						 new TeachAtt().execute(); 
					 }	
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "No Data Connection", Toast.LENGTH_LONG).show();
				}
			}
		});
		
	}

	/**
	 * Sets the defaults (myself, first half, Present, spinner panel hidden) and fills the detail
	 * views from appController. Each value gets a leading space, which TeachAtt trims away when it
	 * reads the mobile number.
	 */
	private void getui()
	{
		chk_myself=(CheckBox)findViewById(R.id.radioButton_myy);
		chk_myself.setChecked(true);
		chk_collg=(CheckBox)findViewById(R.id.radioButton_anotherr);
		chk_first=(CheckBox)findViewById(R.id.checkBox_firstpari);		
		chk_first.setChecked(true);
		chk_second=(CheckBox)findViewById(R.id.checkBox_secpari);
		chk_present=(CheckBox)findViewById(R.id.checkBox_present);		
		chk_present.setChecked(true);
		chk_absent=(CheckBox)findViewById(R.id.checkBox_absent);
		ahk_leave=(CheckBox)findViewById(R.id.checkBox_onleave);
		spn_colglist=(Spinner)findViewById(R.id.spinner_emplistt);
		rtv_list=(RelativeLayout)findViewById(R.id.layout_listemployeee);
		rtv_list.setVisibility(View.INVISIBLE);
		tv_lname=(TextView)findViewById(R.id.textView_lnamevaluee);
		tv_lmobile=(TextView)findViewById(R.id.textView_lmobilevaluee);
		tv_lblock=(TextView)findViewById(R.id.textView_lblockvaluee);
		tv_lsch=(TextView)findViewById(R.id.textView_lschoolvaluee);
		tv_ldsg=(TextView)findViewById(R.id.textView_lgesignvaluee);
		btn_image=(Button)findViewById(R.id.button_clickimageatt);
		tv_lname.setText(" "+appController.getCustomerName());
		tv_lmobile.setText(" "+appController.getCustomerPhoneNo());
		tv_lblock.setText(" "+appController.getDropAddress());
		tv_lsch.setText(" "+appController.getPickAddress());
		tv_ldsg.setText(" "+appController.getCommandId());
		mobile_numbercol=appController.getCustomerPhoneNo();		
		tv_texthingi=(TextView)findViewById(R.id.textView_hindi);
		img_tech=(ImageView)findViewById(R.id.imageView_techimage);
	}

	/**
	 * Posts {"CN": user phone} to API_REGISTLIST and reads an array of TEACHER_CODE and EMP_NAME.
	 * status is 1 when teachers was rebuilt, 0 for a null or near-empty reply, and -1 when the
	 * reply can't be parsed.
	 */
	class Teacher extends AsyncTask<String, Void, Integer>
	{
		int status=-1;
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Progress.start(Teacher_Attedance.this, "Please wait...");
		}
		@Override
		protected Integer doInBackground(String... params) 
		{
			JsonParser jparser=new JsonParser(Teacher_Attedance.this);	
			String json=jparser.executePost(Const.API_REGISTLIST, pollingParam(appController.getCustomerPhoneNo()));
			if(json!=null)
			{
				try 
				{
					JSONArray jArr= null;
					jArr = new JSONArray(json);	
					status=1;				
					// A reply of "[]" is 2 characters long, so it gives status 0 and the "No
					// Teacher Found" toast.
					if(json!=null && json.length()>3)
					{
						teachers=new ArrayList<TeacherData>();
						for(int i=0;i<jArr.length();i++)
						{
							status=1;
							JSONObject jObj=jArr.getJSONObject(i);
							TeacherData teacher=new TeacherData();
							teacher.setTeachCode(jObj.getString("TEACHER_CODE").toString());
							teacher.setTeachName(jObj.getString("EMP_NAME").toString());
							teachers.add(teacher);
						}
					}
					else 
					{
						status=0;
					}
				} 
				catch (JSONException e)
				{
					status=-1;
				}
			}
			else
			{
				status=0;
			}
			return status;
		}

		@Override
		protected void onPostExecute(Integer result) 
		{
			super.onPostExecute(result);
			Progress.stop();
			// Switches on the field status, which is the same value that was returned. For -1 the
			// dialog just closes with no message.
			switch (status)
			{
			case 0:
				Toast.makeText(Teacher_Attedance.this, "No Teacher Found", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				rtv_list.setVisibility(View.VISIBLE);
				Teacheradapter adapter=new Teacheradapter(Teacher_Attedance.this, teachers);
				spn_colglist.setAdapter(adapter);
				break;
			}
		}
	}


	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saves the camera target so onCreate can restore it.
		outState.putParcelable("file_uri", fileUri);
	}

	/**
	 * Wraps the value as {"CN": value} and returns the JSON text.
	 */
	private String pollingParam(String api_key)
	{
		JSONObject jObj=new JSONObject();
		try 
		{
			jObj.put("CN", api_key);

		}
		catch (JSONException e) 
		{
		}
		return jObj.toString();
	}
	/**
	 * Wraps the code as {"TCODE": id} for API_TEACHDATA.
	 */
	private String dataParam(String id)
	{
		JSONObject jObj=new JSONObject();
		try
		{
			jObj.put("TCODE", id);

		}
		catch (JSONException e)
		{
		}
		return jObj.toString();
	}
	/**
	 * Fetches details for teach_code. Only the first array element is read. mobile_numbercol is
	 * assigned before the length check, so a CONTACTNO of 2 characters or fewer still replaces it,
	 * even though status becomes 0.
	 */
	class Teacherdeatilss extends AsyncTask<String, Void, Integer>
	{
		int status=-1;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			Progress.start(Teacher_Attedance.this, "Please wait...");
		}
		@Override
		protected Integer doInBackground(String... params)
		{
			JsonParser jparser=new JsonParser(Teacher_Attedance.this);	
			String json=jparser.executePost(Const.API_TEACHDATA, dataParam(teach_code));
			if(json!=null)
			{
				try 
				{
					JSONArray jArr= null;
					jArr = new JSONArray(json);	
					status=1;
					if(json!=null && json.length()>0)
					{
						// Reads index 0 only. An empty array throws JSONException here, which sets
						// status to -1.
						for(int i=0;i<1;i++)
						{
							JSONObject jObj=jArr.getJSONObject(i);
							mobile_numbercol=jObj.getString("CONTACTNO").toString();
							if(mobile_numbercol.length()>2)
							{
								status=1;
								m_name=jObj.getString("EMP_NAME").toString();
								m_block=jObj.getString("BLOCK_NAME").toString();
								m_school=jObj.getString("SCHOOL_NAME").toString();
								m_dsg=jObj.getString("DSG_NAME").toString();
							}
							else
							{
								status=0;
							}
						}
					}

				} catch (JSONException e)
				{
					status=-1;
				}
			}
			else
			{
				status=0;
			}
			return status;
		}

		@Override
		protected void onPostExecute(Integer result) 
		{
			super.onPostExecute(result);
			Progress.stop();
			switch (status)
			{
			// Only status 1 refreshes the views; 0 and -1 leave the previous details on screen.
			case 1:
				tv_lname.setText(m_name);
				tv_lmobile.setText(mobile_numbercol);
				tv_lblock.setText(m_block);
				tv_lsch.setText(m_school);
				tv_ldsg.setText(m_dsg);

				break;
			}
		}
	}

	/**
	 * Asks the camera app to write into a new timestamped file under the public Pictures
	 * directory. The result comes back to onActivityResult under REQUEST_CAMERA.
	 */
	private void captureImage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// start the image capture Intent
		fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	private Uri fileUri;
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;
	/**
	 * getOutputMediaFile returns null if the folder can't be created or the type is neither image
	 * nor video.
	 */
	public Uri getOutputMediaFileUri(int type) {
		return Uri.fromFile(getOutputMediaFile(type));
	}

	private static File getOutputMediaFile(int type)
	{
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
						+ IMAGE_DIRECTORY_NAME + " directory");
				return null;
			}
		}
		// The pattern yyyyMMdd_HHmmss gives names like IMG_<date>_<time>.jpg. Two captures within
		// the same second get the same name.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		} else if (type == MEDIA_TYPE_VIDEO) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "VID_" + timeStamp + ".mp4");
		} else {
			return null;
		}
		System.out.println(mediaFile);
		return mediaFile;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// if the result is capturing Image
		if (resultCode == RESULT_OK && requestCode == REQUEST_CAMERA) {
			// photo is decoded here for display. convertimage decodes the same file again into a
			// separate bitmap for compression.
			photo = BitmapFactory.decodeFile(fileUri.getPath());
			convertimage();
			handler.post(myRunnableimageset);

		}
	}
	/**
	 * Reads the file at fileUri, compresses it as JPEG at quality 40 into Binary, then recycles
	 * that temporary bitmap. photo is a separate object, so the displayed image is not affected.
	 */
	public void convertimage()
	{
		try
		{
			java.io.FileInputStream fis1 = new java.io.FileInputStream(fileUri.getPath());
			bitmap = BitmapFactory.decodeStream(fis1);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bos);
			Binary = bos.toByteArray();
			bos.flush();
			bos.close();
			fis1.close();
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the attendance body {"CN", "ATTF", "ATT", "LOC"} from the mobile number, half, status
	 * and address.
	 */
	private String imeiParam( String nocol, String ps,String at,String add)
	{
		JSONObject jObj=new JSONObject();
		try
		{
			jObj.put("CN", nocol);
			jObj.put("ATTF", ps);
			jObj.put("ATT", at);
			jObj.put("LOC", add);

		}
		catch (JSONException e)
		{
		}
		return jObj.toString();
	}

	/**
	 * Runs the whole submission off the main thread: geocode, then attendance post, then image
	 * upload. status is 1 only when the reply parses as an array that has a first element.
	 */
	class TeachAtt extends AsyncTask<Void, Void,Integer>
	{
		int status=0;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Progress.start(Teacher_Attedance.this, "Please wait...");
		}
		@Override
		protected Integer doInBackground(Void... params) 
		{
			try 
			{
				// A JSONException from geocoding is caught here and the post still goes ahead. In
				// that case Address keeps its earlier value, which is null on the first
				// submission.
				getRoadName(""+appController.getlatitude(), ""+appController.getlongitude());
			
			} catch (JSONException e) {
				e.printStackTrace();
			}

			JsonParser jparser=new JsonParser(Teacher_Attedance.this);	
			// CN comes from the displayed mobile text, so in colleague mode the colleague's number
			// is submitted. trim removes the leading space that getui adds.
			String json=jparser.executePost(Const.API_TEACHERATT, imeiParam(tv_lmobile.getText().toString().trim(), pari, Attand, Address));
			if(json!=null)
			{
				try 
				{
					JSONArray jArr= null;
					jArr = new JSONArray(json);		
					// Any parseable array counts as success. getJSONObject(0) throws on an empty
					// array, which sets status to -1.
					if(json!=null && json.length()>0)
					{
						status=1;
						JSONObject jObj=jArr.getJSONObject(0);
					}
					else 
					{
						status=0;
					}

				}
				catch (JSONException e) 
				{
					status=-1;
				}
			}
			else
			{
				status=-1;
			}
			// After any successful post, sendimage runs on this worker thread. Its posted
			// runnables then stop the dialog and show the toast.
			if(status==1)
			{
				sendimage();
			}
			return status;
		}
		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			// For status 1 the dialog stays open on purpose, because sendimage's runnable closes
			// it. Any other status closes it here and asks the user to retry.
			switch (status) 
			{
			case 1:
				break;

			default:
				Progress.stop();
				Toast.makeText(Teacher_Attedance.this, "Slow Internet Connection. Try Again", Toast.LENGTH_LONG).show();
				break;
			}
		}
	}

	/**
	 * Fills the latitude and longitude into a geocoding URL, reads the whole reply, and stores the
	 * first result's formatted_address in Address. An empty or non-JSON reply makes the JSONObject
	 * constructor throw to the caller. A reply with no first result leaves address as "", so
	 * Address becomes "".
	 */
	private void getRoadName(String lat, String lng) throws JSONException
	{
		String urlString="http://maps.googleapis.com/maps/api/geocode/json?latlng=__LAT__,__LNG__&sensor=false";
		// replaceAll treats the pattern as a regex. The placeholders contain no regex
		// metacharacters, so a value such as "26.35" replaces them literally.
		urlString=urlString.replaceAll("__LAT__", lat);
		urlString=urlString.replaceAll("__LNG__", lng);
		String address="";	
		JSONObject jsonObj=null;
		String currlocation="";
		HttpClient client = new DefaultHttpClient();
		HttpGet request = new HttpGet(urlString);
		HttpResponse response;
		InputStream in = null;
		try 
		{
			response = client.execute(request);
			HttpEntity entity = response.getEntity();
			in = entity.getContent();
			// Reads the reply as UTF-8 through an 8-character buffer.
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null)
			{
				sb.append(line + "\n");
			}  
			currlocation = sb.toString();
		}
		catch (Exception e)
		{
			System.out.println(e);
		} 
		finally 
		{
			try 
			{
				if (in != null)
				{
					in.close();
				}
			} 
			catch (Exception e)
			{
			}
		}
	
		jsonObj = new JSONObject(currlocation);
		JSONArray resultArray =null;
		resultArray = jsonObj.getJSONArray("results");
		if(resultArray!=null)
		{
			try 
			{
				address=resultArray.getJSONObject(0).getString("formatted_address");
			} 
			catch (final org.json.JSONException e)
			{
				System.out.println(e);
			}

			Address=""+address;
		}

	}

	/**
	 * Calls the SOAP method GhImagesSaving at Const.IMAGE_URL with the phone number, the type tags
	 * "TATT" and "ATT", and the photo bytes. It runs on the worker thread, so both success and
	 * failure reach the UI through handler.post.
	 */
	private  void sendimage()
	{		
		String URL = Const.IMAGE_URL;
		String NAMESPACE = "http://tempuri.org/";
		String METHOD_NAME = "GhImagesSaving";
		String SOAP_ACTION = NAMESPACE + METHOD_NAME;

		SoapObject informationSoapObject = new SoapObject(NAMESPACE,METHOD_NAME);
		informationSoapObject.addProperty("PhoneNo",mobile_numbercol);
		informationSoapObject.addProperty("sType", "TATT");
		informationSoapObject.addProperty("fileData", Binary);
		informationSoapObject.addProperty("ActivityCode", "ATT");

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// Registering MarshalBase64 lets the byte[] fileData property be serialized as base64 in
		// the envelope.
		MarshalBase64 marshal = new MarshalBase64();	   
		marshal.register(soapEnvelope);
		soapEnvelope.encodingStyle = SoapEnvelope.ENC;
		// dotNet mode makes ksoap2 write the request the way .NET services expect, with the
		// tempuri.org namespace.
		soapEnvelope.dotNet = true;
		soapEnvelope.setOutputSoapObject(informationSoapObject);
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		try
		{
			// Any exception here, whether transport, server fault or a non-SoapObject body, goes
			// to the failure branch. It closes the dialog but leaves the activity open.
			httpTransport.call(SOAP_ACTION, soapEnvelope);
			String res= ((SoapObject)soapEnvelope.bodyIn).toString();
			System.out.println(res);
			handler.post(myRunnabletoast);
		}catch (Exception e){
			e.printStackTrace();
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					Progress.stop();
					Toast.makeText(Teacher_Attedance.this, "Slow Internet Connection. Try Again", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menu) 
	{
		switch (menu.getItemId())
		{
		// The action bar's up arrow closes this screen.
		case android.R.id.home:
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(menu);
		}
	}
}
