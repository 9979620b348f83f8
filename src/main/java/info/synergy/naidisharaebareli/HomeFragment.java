/*
 * Builds a home screen that shows per-school marks in a grid, a red badge counting locally stored
 * activity and prayer records, and a second badge with the server's unread-notification count.
 * onCreateView wires the views, starts Unread_Notification, and starts SchoolPointlist if a
 * network is connected; each AsyncTask parses a JSON array in doInBackground and updates views in
 * onPostExecute through fields on the fragment. Other inner tasks post stored records as JSON and,
 * once the reply parses as a JSON array, clear the matching local tables through the shared
 * DataBaseActivity helper. Two SOAP helpers send image bytes in base64, and they block while they
 * run.
 */
package info.synergy.naidisharaebareli;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.viewbadger.BadgeView;

import info.synergy.naidisharaebareli.Notification.DataBaseNew;
import info.synergy.naidisharaebareli.adapter.CoustomGridSchoolPointAdapter;
import info.synergy.naidisharaebareli.adapter.CustomListViewAdapter;
import info.synergy.naidisharaebareli.adapter.GridPointItem;
import info.synergy.naidisharaebareli.model.Activity_Data_Helper;
import info.synergy.naidisharaebareli.model.Activity_Data_Helper_New;
import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.Image_Helper;
import info.synergy.naidisharaebareli.model.JsonParser;
import info.synergy.naidisharaebareli.model.Prayer_Database_Helper;
import info.synergy.naidisharaebareli.model.Progress;
import info.synergy.naidisharaebareli.model.RowItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class HomeFragment extends Fragment {
	RowItem item;
	List<RowItem> rowItems;
	List<Image_Helper> image_list;
	List<Prayer_Database_Helper> prayer_list;
	DataBaseNew dataBaseNew;
	DataBaseActivity database;
	List<Activity_Data_Helper_New> open_list;
	CustomListViewAdapter adapter;
	/**
	 * Not read or written by any code in this class.
	 */
	int Count = 0;
	final Handler h = new Handler();
	/**
	 * badge sits on img_cart and shows the local pending-record count; badge_second sits on
	 * imageView_notification and shows the unread count from the server.
	 */
	BadgeView badge,badge_second;
	SharedPreferences prefs;
	String activitycode, IMEI,TRANNO,CN,AC,TITLE,DESC,LAT,LON,LOC,CELLID,LAC,DATE,imagetype;
	/**
	 * Set to true only by sendimage when its SOAP call throws; nothing here resets it.
	 */
	boolean exception = false;
	Timer T1;
	byte[] Binary;
	private ApplicationController appController;
	int REQUEST_CODE_SAMPLE = 1,prayer_data,total_count;
	/**
	 * Prayerdata sends these as its request body, so they must hold the record's values before
	 * that task is executed; unread_notification is written by both notification tasks and read by
	 * the badge.
	 */
	String prayer_imei,prayer_tno,prayer_cn,prayer_lat,prayer_lon,prayer_date,unread_notification;
	ProgressBar pp;
	Typeface type;
	TextView tv_act_frag,tv_checkint,text_tryagain;
	ImageView img_cart,imageView_notification;
	ListView list_open;
	
	GridView gridsch_point;
	GridPointItem itemgrid;
	List<GridPointItem> gridItems;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frame_activity, container, false);
		
		type = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Roboto-Medium.ttf");

		appController = (ApplicationController) getActivity()
				.getApplicationContext();
		// Mode 0 is Context.MODE_PRIVATE; the notification tasks read the contact number from the
		// key "MO" in this file.
		prefs = getActivity().getSharedPreferences("detail", 0);
		// Permits every operation on this thread, so StrictMode does not flag disk or network work
		// done on the UI thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		tv_act_frag = (TextView) rootView.findViewById(R.id.textView_sch_mark);
		tv_act_frag.setTypeface(type);
		
		TextView tv_company = (TextView) rootView.findViewById(R.id.company);
		tv_company.setMovementMethod(LinkMovementMethod.getInstance());
		
		tv_checkint = (TextView) rootView.findViewById(R.id.textView_check_internet);
		text_tryagain = (TextView) rootView.findViewById(R.id.textView_tryagain);
		text_tryagain.setTypeface(type);
		tv_checkint.setTypeface(type);
		// The retry prompt starts hidden and only appears when the first load is skipped for lack
		// of network or SchoolPointlist ends with status 0 or -1.
		text_tryagain.setVisibility(View.GONE);
		tv_checkint.setVisibility(View.GONE);
		text_tryagain.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// Retries without checking connectivity first; if the request fails again,
				// SchoolPointlist makes the prompt visible again.
				new SchoolPointlist().execute();
			}
		});
		
		
		gridsch_point = (GridView) rootView.findViewById(R.id.gridView_sch_point);
		gridsch_point.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)   
			{


				ConnectivityManager connMgr = (ConnectivityManager) getActivity()
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
				// Opens the details screen only when an active, connected network exists;
				// otherwise it shows a toast and does nothing else.
				if (networkInfo != null && networkInfo.isConnected()) 
				{
					// Takes the school name from the tapped cell's own text view and stores it on
					// the application controller before Activity_Details starts.
					String location=((TextView) (v.findViewById(R.id.textView_grid_sch))).getText().toString();	
					appController.setvechile(location);
					Intent k=new Intent(getActivity() ,Activity_Details.class);
					startActivity(k);
					
				}
				else
				{
					Toast.makeText(getActivity(), "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();

				}

			}
		});
		
		imageView_notification = (ImageView) rootView.findViewById(R.id.imageView_notification);
		badge_second=new BadgeView(getActivity(), imageView_notification);
		badge_second.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		badge_second.setBadgeMargin(0,0);
		badge_second.setBadgeBackgroundColor(Color.RED);
		// Runs as soon as the view is built; its onPostExecute sets the badge text to the server's
		// count.
		new Unread_Notification().execute();
		badge_second.setOnClickListener(new View.OnClickListener() {
			
			

			@Override
			public void onClick(View v) {
				// Tapping the badge runs Read_Notification, which opens Notification_Activity and
				// then refreshes this badge when the server reports messages.
				new Read_Notification().execute();

			}
		});
		
		img_cart = (ImageView) rootView.findViewById(R.id.imageView_lastdata);
		database=new DataBaseActivity(getActivity());
		dataBaseNew=new DataBaseNew(getActivity());
		// Reads local records with the argument "0"; together with the prayer list they give the
		// number shown on the cart badge.
		open_list=dataBaseNew.getActivityData("0");
		image_list=database.getImageData();
		prayer_list=database.getPrayerData();

		badge=new BadgeView(getActivity(), img_cart);
		badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		badge.setBadgeMargin(0,0);
		badge.setBadgeBackgroundColor(Color.RED);
		prayer_data=prayer_list.size();
		// Only open_list and prayer_list are counted, and image_list is not; for example, 3 open
		// records and 2 prayer records give the badge text "5".
		total_count=open_list.size()+prayer_list.size();
		badge.setText(""+total_count);
		badge.show();
		img_cart.setOnClickListener(new View.OnClickListener() {


			@SuppressWarnings("unchecked")
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),My_Posted_Activity.class));
				// Finishes the host activity after starting My_Posted_Activity, so Back does not
				// return to it.
				getActivity().finish();
			}
		});
		
		// This first check decides between loading the grid and showing the offline prompt with an
		// empty header.
		ConnectivityManager connMgr = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) 
		{

			new SchoolPointlist().execute();

		} else
		{

			tv_act_frag.setText("");
			text_tryagain.setVisibility(View.VISIBLE);
			tv_checkint.setVisibility(View.VISIBLE);
			text_tryagain.setText("Try Again");
		}

		return rootView;
	}

	
	// Posting Code

	class SendReportdata extends
			AsyncTask<Object, Void, Integer> {
		/**
		 * Read by onPostExecute: 1 means success, -1 means no reply or a reply that is not a JSON
		 * array, 0 means nothing was shown.
		 */
		int status = 0;

		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Integer doInBackground(Object... list) {
			// The caller must pass an Activity_Data_Helper as the first argument; passing anything
			// else throws a ClassCastException, and passing nothing throws an index exception.
			Activity_Data_Helper helper = (Activity_Data_Helper) list[0];

			String api_for_activity_post = Const.GH_POSTACTIVITYONOFFLINE_NEW;

			String string_responseactivitygroup = new JsonParser(getActivity())
					.executePost(api_for_activity_post, Param(helper));
			if (string_responseactivitygroup != null) {
				try {

					@SuppressWarnings("unused")
					JSONArray array = new JSONArray(string_responseactivitygroup);

					if (string_responseactivitygroup != null
							&& string_responseactivitygroup.length() > 0) {
						status = 1;
						// Any reply that parses clears all local activity data through
						// deleteactivitydata, on the background thread.
						database.deleteactivitydata();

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

		protected void onPostExecute(Integer updatedposts) {
			super.onPostExecute(updatedposts);
			// Switches on the status field, not the parameter, though both hold the same value;
			// status 0 shows nothing.
			switch (status) {
			case 1:
				break;

			case -1:
				Toast.makeText(getActivity(),
						"Check Your Internet Connection", Toast.LENGTH_SHORT)
						.show();
				break;
			}

		}

	}

	class SendReportdatagroup extends
			AsyncTask<Object, Void, Integer> {
		int status = 0;

		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Integer doInBackground(Object... list) {
			Activity_Data_Helper helper = (Activity_Data_Helper) list[0];

			String api_for_group_attendance = Const.API_GROUPATT;

			// Posts the Param1 body to the group-attendance endpoint, using the same success rule
			// as SendReportdata.
			String string_responsegroup = new JsonParser(getActivity())
					.executePost(api_for_group_attendance, Param1(helper));
			if (string_responsegroup != null) {
				try {

					@SuppressWarnings("unused")
					JSONArray array = new JSONArray(string_responsegroup);

					if (string_responsegroup != null
							&& string_responsegroup.length() > 0) {
						status = 1;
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

		protected void onPostExecute(Integer updatedposts) {
			super.onPostExecute(updatedposts);
			switch (status) {
			case 1:
				// The local list is deleted in onPostExecute on the UI thread, and only when the
				// reply parsed as a JSON array; failures stay silent.
				database.deletelist();
				break;
			}

		}

	}

	/**
	 * Produces {"CN": CN_no}; SchoolPointlist uses it with the customer phone number, and a
	 * JSONException just leaves the object empty.
	 */
	private String Param(String CN_no) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("CN", CN_no);
		} catch (JSONException e) {

		}
		return obj.toString();
	}

	private String Param1(Activity_Data_Helper helper) {
		JSONObject obj = new JSONObject();
		try {

			// Keys differ from Param: the transaction id goes under "TRAN", the title under
			// "TOTAL" and the description under "PRESENT".
			obj.put("TRAN", helper.getTran_id());
			obj.put("IMEI", helper.getImei());
			obj.put("CN", helper.getContact_no());
			obj.put("TOTAL", helper.getTitle());
			obj.put("PRESENT", helper.getDiscription());
			obj.put("LAT", helper.getLat());
			obj.put("LON", helper.getLon());
			obj.put("LOCATION", helper.getLocation());
			obj.put("CELLID", helper.getCell_id());
			obj.put("LAC", helper.getCell_loc());
			obj.put("DT", helper.getDATE());
		} catch (JSONException e) {

		}
		return obj.toString();
	}
	
	

	private String Param(Activity_Data_Helper helper) {
		JSONObject obj = new JSONObject();
		try {

			obj.put("TRANNO", helper.getTran_id());
			obj.put("IMEI", helper.getImei());
			obj.put("CN", helper.getContact_no());
			obj.put("AC", helper.getActivity_code());
			obj.put("TITLE", helper.getTitle());
			obj.put("DESC", helper.getDiscription());
			// The "0.0" defaults apply only when both coordinates are null; if just one is null,
			// JSONObject.put with a null value leaves that key out.
			if (helper.getLat() == null && helper.getLon() == null) {
				obj.put("LAT", "0.0");
				obj.put("LON", "0.0");
			} else {
				obj.put("LAT", helper.getLat());
				obj.put("LON", helper.getLon());
			}
			obj.put("LOC", helper.getLocation());
			obj.put("CELLID", helper.getCell_id());
			obj.put("LAC", helper.getCell_loc());
			obj.put("DT", helper.getDATE());
			obj.put("ONOF", helper.getCell_id());

		} catch (JSONException e) {

		}
		return obj.toString();
	}

	/**
	 * Calls the GhImagesSaving SOAP 1.1 operation at Const.IMAGE_URL, with the file bytes sent as
	 * base64 through MarshalBase64 and dotNet set for .NET-style parameter encoding.
	 */
	private void sendimage(final String PhoneNo, final String sType,
			final byte[] fileData, final String ActivityCode) {

		final String SOAP_ACTION = "http://tempuri.org/GhImagesSaving";
		final String METHOD_NAME = "GhImagesSaving";
		final String NAMESPACE = "http://tempuri.org/";
		final String URL = Const.IMAGE_URL;

		SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

		Request.addProperty("PhoneNo", PhoneNo);
		Request.addProperty("sType", sType);
		Request.addProperty("fileData", fileData);
		Request.addProperty("ActivityCode", ActivityCode);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		(new MarshalBase64()).register(envelope);
		envelope.encodingStyle = SoapEnvelope.ENC;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(Request);

		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(
				URL);

		try {
			// A blocking network call, so it needs a background thread.
			androidHttpTransport.call(SOAP_ACTION, envelope);
			// If the service returns a fault, bodyIn is not a SoapObject and the cast throws,
			// which the catch below turns into exception = true.
			SoapObject result = (SoapObject) envelope.bodyIn;
			String resultData1 = result.toString();
			System.out.println(resultData1);

		} catch (Exception e) {

			exception = true;
			e.printStackTrace();
		}

	}
	
	/**
	 * Same request as sendimage, but a failure only prints the stack trace and does not set the
	 * exception flag.
	 */
	private void sendimagegroup(final String PhoneNo, final String sType,
			final byte[] fileData, final String ActivityCode) {

		final String SOAP_ACTION = "http://tempuri.org/GhImagesSaving";
		final String METHOD_NAME = "GhImagesSaving";
		final String NAMESPACE = "http://tempuri.org/";
		final String URL = Const.IMAGE_URL;

		SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

		Request.addProperty("PhoneNo", PhoneNo);
		Request.addProperty("sType", sType);
		Request.addProperty("fileData", fileData);
		Request.addProperty("ActivityCode", ActivityCode);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		(new MarshalBase64()).register(envelope);
		envelope.encodingStyle = SoapEnvelope.ENC;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(Request);

		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(
				URL);

		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.bodyIn;
			String resultData1 = result.toString();
			System.out.println(resultData1);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * When run, it closes the progress dialog, shows a success toast, starts MainActivity and
	 * finishes the host activity.
	 */
	final Runnable myRunnablepolling = new Runnable() {
		public void run() {
			Progress.stop();
			Toast.makeText(getActivity(),
					"Data Sent Successfully", Toast.LENGTH_SHORT).show();
			Intent i = new Intent(getActivity(), MainActivity.class);
			startActivity(i);
			getActivity().finish();
		}
	};
	
	class Activitylist extends
	AsyncTask<Void, Void, Integer> {
		int status = 0;

		@SuppressWarnings("unchecked")
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			JsonParser p = new JsonParser(getActivity());

			String getstate = Const.API_OPENACTIVITY;

			// Posts an empty body to the open-activity endpoint and maps each element's eight
			// string fields into a RowItem.
			String image_response = p.executePost(getstate, "");
			if (image_response != null) {
				try {
					JSONArray array = new JSONArray(image_response);
					if (image_response != null && image_response.length() > 0) {
						// rowItems is replaced only after the reply parses, so a failed request
						// leaves the previous list in place.
						rowItems = new ArrayList<RowItem>();
						for (int i = 0; i < array.length(); i++) {
							// Status becomes 1 only inside the loop, so an empty array leaves
							// status 0 and no adapter is set.
							status = 1;
							JSONObject obj = array.getJSONObject(i);
							
							String act_name=obj.getString("ACTIVITYNAME");
							String des=obj.getString("DESCRIPTIONS");
							String time=obj.getString("POSTINGTIME");
							String block=obj.getString("BLOCK_NAME");
							String school=obj.getString("SCHOOL_NAME");
							String name=obj.getString("EMPNAME");
							String location=obj.getString("LOCATION");
							String image=obj.getString("IMPHOTO");

							
							item = new RowItem(act_name, des,name , block,image,location,time,school);
							rowItems.add(item);
						}

					}else {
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

		protected void onPostExecute(Integer updatedposts) {
			super.onPostExecute(updatedposts);
			switch (status) {
			case 1:
				
				adapter = new CustomListViewAdapter(getActivity(), R.layout.listitem_monthly,rowItems);
				list_open.setAdapter(adapter);

				break;
			}
		}
	}
	
	class Unread_Notification extends
	AsyncTask<Object, Void, Integer> {
		int status = 0;

		@SuppressWarnings("unchecked")
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Object... params) {
			// Uses the application context for the parser, but getActivity() must still be
			// non-null when this runs.
			JsonParser p = new JsonParser(getActivity().getApplicationContext());

			String getstate = Const.UNREAD_NOTIFICATION;

			String image_response = p.executePost(getstate, Parameles());
			if (image_response != null) {
				try {
					JSONArray array = new JSONArray(image_response);
					if (image_response != null && image_response.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							
							JSONObject obj = array.getJSONObject(i);
							// Each element overwrites the field, so the last element's
							// "UnreadNotifiation" value is the one shown.
							unread_notification=obj.getString("UnreadNotifiation");
							if (unread_notification.equals("0")) {
								
									status = 2;
								
							} else {
								// Both branches set status 2, so any non-empty array shows the
								// badge, even with the text "0".
								status = 2;
							}
						}

					}else {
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

		protected void onPostExecute(Integer updatedposts) {
			super.onPostExecute(updatedposts);
			switch (status) {
			
			case 2:
				
				badge_second.setText(unread_notification);
				badge_second.show();
				break;
				
			case 5:
				badge.hide();
				break;
			}

		}

		private String Parameles() {
			JSONObject obj = new JSONObject();
			try {
				// Sends the contact number saved under "MO", or an empty string if none is saved.
				obj.put("CN", prefs.getString("MO", ""));
			} catch (JSONException e) {
			}
			return obj.toString();
		}
	}
	
	class Read_Notification extends
	AsyncTask<Object, Void, Integer> {
		int status = 0;

		@SuppressWarnings("unchecked")
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Object... params) {
			JsonParser p = new JsonParser(getActivity().getApplicationContext());

			String getstate = Const.READ_NOTIFICATION;

			String image_response = p.executePost(getstate, Parameles());
			if (image_response != null) {
				try {
					JSONArray array = new JSONArray(image_response);
					if (image_response != null && image_response.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							
							JSONObject obj = array.getJSONObject(i);
							// Writes the reply's "Msg" into the same field the badge uses; the
							// Unread_Notification run that follows overwrites it with the real
							// count.
							unread_notification=obj.getString("Msg");
							// Status 2 needs at least one element whose Msg is not "0"; for
							// [{"Msg":"0"}] the status stays 0 and no screen opens.
							if (!unread_notification.equals("0")) {
								
									status = 2;
								
							} 
							
						}

					}else {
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

		
		protected void onPostExecute(Integer updatedposts) {
			super.onPostExecute(updatedposts);
			switch (status) {
			
			case 2:
				Intent k=new Intent(getActivity().getApplicationContext(),Notification_Activity.class);
				startActivity(k);
				// Starts a fresh fetch so the badge reflects the counts after the read request.
				new Unread_Notification().execute();
				break;
				
			}

		}

		private String Parameles() {
			JSONObject obj = new JSONObject();
			try {
				obj.put("CN", prefs.getString("MO", ""));
			} catch (JSONException e) {
			}
			return obj.toString();
		}
	}
	
	
	

	class Prayerdata extends
	AsyncTask<Object, Void, Integer> {
		int status = 0;

		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Integer doInBackground(Object... list) {

			String api_for_activity_post = Const.API_PRAYERDATA;

			// The body is built from the fragment's prayer_* fields at the time the task runs.
			String string_responseactivitygroup = new JsonParser(getActivity())
					.executePost(api_for_activity_post, ParamPrayer(prayer_imei,prayer_tno,prayer_cn,prayer_lat,prayer_lon,prayer_date));
			if (string_responseactivitygroup != null) {
				try {
					
					JSONArray array = new JSONArray(string_responseactivitygroup);

					if (string_responseactivitygroup != null && string_responseactivitygroup.length() > 0) {
						// An empty array has no element 0, so getJSONObject throws and the status
						// becomes -1, which shows the retry toast.
						JSONObject obj = array.getJSONObject(0);

						String Status = obj.getString("Msg");
						
						
							// Success only needs the first element to contain a "Msg" key; its
							// value does not change the outcome.
							status = 1;
							
						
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
		

		private String ParamPrayer(String Prayer_imei,String Prayer_tno,String Prayer_cn,String Prayer_lat,String Prayer_lon,String Prayer_date) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("IMEI", Prayer_imei);
				obj.put("TNO", Prayer_tno);
				obj.put("CN", Prayer_cn);
				obj.put("LAT", Prayer_lat);
				obj.put("LON", Prayer_lon);
				obj.put("DT", Prayer_date);
				
			} catch (JSONException e) {

			}
			return obj.toString();
		}

		protected void onPostExecute(Integer updatedposts) {
			super.onPostExecute(updatedposts);
			switch (status) {
			case 1:

				// Clears the stored prayer records only after the server reply parses as expected.
				database.deletePrayerList();
				break;

			case -1:
				Toast.makeText(getActivity(),
						"Please Check Your Internet Connection or Try Again", Toast.LENGTH_LONG)
						.show();
				break;
			}

		}

	}
	
	class SchoolPointlist extends
	AsyncTask<Void, Void, Integer> {
		int status = 0;

		@SuppressWarnings("unchecked")
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows a blocking progress dialog; onPostExecute closes it on every outcome.
			Progress.start(getActivity(),"Please wait...");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			JsonParser p = new JsonParser(getActivity());

			String getstate = Const.API_ACTIVTYPOINTLIST;

			// Posts {"CN": phone} with the customer phone from the application controller.
			String image_response = p.executePost(getstate, Param(appController.getCustomerPhoneNo()));
			if (image_response != null) {
				try {
					JSONArray array = new JSONArray(image_response);
					if (image_response != null && image_response.length() > 0) {
						
						gridItems = new ArrayList<GridPointItem>();

						for (int i = 0; i < array.length(); i++) {
							// Set inside the loop, so an empty array keeps status 0 and shows the
							// retry prompt; for example, [{"SCHOOL_NAME":"A","Marks":"12"}] gives
							// one cell with "A" and "12".
							status = 1;
							JSONObject obj = array.getJSONObject(i);
							
							String school_name = obj.getString("SCHOOL_NAME");
							String school_point = obj.getString("Marks");
							
							itemgrid = new GridPointItem(school_name,school_point);
							gridItems.add(itemgrid);
						}

					}else {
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

		protected void onPostExecute(Integer updatedposts) {
			super.onPostExecute(updatedposts);
			// The dialog is stopped before the switch so it closes on success, empty and failed
			// results alike.
			Progress.stop();
			switch (status) {
			case 1:
				CoustomGridSchoolPointAdapter adapter = new CoustomGridSchoolPointAdapter(
						getActivity(), R.layout.point_griditem,
						gridItems);
				gridsch_point.setAdapter(adapter);
				text_tryagain.setVisibility(View.GONE);
				tv_checkint.setVisibility(View.GONE);

				break;

			// An empty result and a failed request look the same to the user: both show the
			// offline text and the retry prompt.
			case 0:
				
				text_tryagain.setVisibility(View.VISIBLE);
				tv_checkint.setVisibility(View.VISIBLE);
				
				break;

			case -1:
				
				text_tryagain.setVisibility(View.VISIBLE);
				tv_checkint.setVisibility(View.VISIBLE);
				break;
			}

		}
	}

}
