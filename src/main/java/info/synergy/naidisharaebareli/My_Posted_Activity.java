/*
 * Lists the user's logged activity posts from local databases and re-sends the ones still waiting
 * to upload. onCreate reads the contact number from the "detail" preferences, loads pending
 * activities, prayer records and images, and fills the list, the status text and the badge. The
 * badge icon sends prayer records through Prayerdata tasks and images through blocking SOAP calls,
 * then posts myRunnablepolling, which reports the result using the shared exception flag. The
 * retry button logs each pending activity over HTTP GET and queues SendReportdataUpdate and
 * SendReportdata for it. SendReportdata writes the server's verdict back to local status and
 * restarts the screen.
 */
package info.synergy.naidisharaebareli;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.viewbadger.BadgeView;

import info.synergy.naidisharaebareli.Notification.DataBaseNew;
import info.synergy.naidisharaebareli.model.Activity_Data_Helper_New;
import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.Image_Helper;
import info.synergy.naidisharaebareli.model.JsonParser;
import info.synergy.naidisharaebareli.model.My_Activity_Posted_Adapter;
import info.synergy.naidisharaebareli.model.Prayer_Database_Helper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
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

public class My_Posted_Activity extends Activity {
	ListView my_posted_activity_list_view;
	DataBaseNew dataBaseActivity;
	Activity_Data_Helper_New fromdata;
	/**
	 * activity_list holds the rows shown in the list. to_be_post_data holds the pending rows for
	 * CONTACTNO and is re-read each time retry is pressed.
	 */
	ArrayList<Activity_Data_Helper_New> activity_list,to_be_post_data;
	TextView status_maintain;
	SharedPreferences sharedPreferences;
	Button retry_button;
	/**
	 * CONTACTNO and the other two keys default to "0" when the preference is absent. Log_data is
	 * rebuilt for each record in the retry loop.
	 */
	String CONTACTNO,Log_data,ACTIVITY_CODE,ACTIVITY_TITLE;
	/**
	 * Holds the URL-encoded title of the current retry record. If encoding throws, the value from
	 * the previous record stays.
	 */
	String tempss;
	String tempsss;
	DataBaseActivity database;
	/**
	 * Rows fetched with the "0" argument. Together with prayer_list they drive the badge count and
	 * the empty check in the badge click.
	 */
	List<Activity_Data_Helper_New> open_list;
	List<Prayer_Database_Helper> prayer_list;
	List<Image_Helper> image_list;
    BadgeView badge;
    ImageView img_cart;
    int total_count;
    /**
     * Counts prayer records not yet confirmed by the server. Prayerdata.onPostExecute decrements
     * it on each success.
     */
    int prayer_data;
    String message;
    String messages;
    String prayer_cn,prayer_imei,prayer_tno,prayer_date,prayer_lat,prayer_lon;
    String part1, part2, datasetValue;
	
	/**
	 * Set to true by a failed image upload or by a prayer task that did not end with status 1. In
	 * the shown code it is only ever set to true, so it stays true for the life of this instance.
	 */
	boolean exception = false;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(
			      WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_my__posted_);
		// permitAll lets workthreadgram and sendimage do network I/O inside Handler runnables on
		// the main thread. The default policy on newer platform versions rejects that.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// The action bar exists from API 11. Build.VERSION.SDK is a string, so it is parsed before
		// the comparison.
		if (Integer.valueOf(Build.VERSION.SDK) >= 11) {
        	// The span wraps an empty string, so the action bar title is blank.
        	SpannableString s = new SpannableString("");
            s.setSpan(new TypefaceSpan("DroidSerif.ttf"), 0, s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
            // Update the action bar title with the TypefaceSpan instance
            ActionBar actionBar = getActionBar();
            actionBar.setTitle(s);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

		dataBaseActivity = new DataBaseNew(getApplicationContext());
		sharedPreferences = getSharedPreferences(
				"detail", 0);

		CONTACTNO = sharedPreferences.getString("CONTACTNO", "0");
		ACTIVITY_CODE = sharedPreferences.getString("ACTIVITY_CODE", "0");
		ACTIVITY_TITLE = sharedPreferences.getString("ACTIVITY_TITLE", "0");

		retry_button = (Button) findViewById(R.id.retry_button);
		status_maintain = (TextView) findViewById(R.id.status_maintain);

		activity_list = dataBaseActivity.getActivityDataNew();

		my_posted_activity_list_view = (ListView) findViewById(R.id.my_posted_activity_list_view);

		database = new DataBaseActivity(getApplicationContext());

		open_list = dataBaseActivity.getActivityData("0");
		image_list  =database.getImageData();
		prayer_list = database.getPrayerData();
		to_be_post_data = dataBaseActivity.getPendingInformation("0",
				CONTACTNO);

		// Only pending activities and prayer records decide the message; stored images are not
		// counted. For example, 0 pending activities and 2 prayer records still show the retry
		// button.
		if (to_be_post_data.size() == 0 && prayer_list.size() == 0) {
			status_maintain.setText("There is no any pending data.");
			retry_button.setVisibility(View.GONE);
		} else {
			status_maintain
					.setText("If your activities are still pending then press the RETRY button after making sure thet your internet connectivity working fine.");
			retry_button.setVisibility(View.VISIBLE);
		}

		// The list shows the rows getUpdateInformation returns for this contact number, replacing
		// the earlier getActivityDataNew result.
		activity_list = dataBaseActivity
				.getUpdateInformation(CONTACTNO);

		My_Activity_Posted_Adapter adapter = new My_Activity_Posted_Adapter(
				getApplicationContext(),
				R.layout.my_posted_activity_list_item, activity_list);
		my_posted_activity_list_view.setAdapter(adapter);

        img_cart = (ImageView) findViewById(R.id.imageView_lastdata);
        // The badge is drawn over img_cart, the icon that starts the upload.
        badge = new BadgeView(getApplicationContext(), img_cart);
        badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badge.setBadgeMargin(0, 0);
        badge.setBadgeBackgroundColor(Color.RED);

            prayer_data=prayer_list.size();
        // With 3 open activities and 2 prayer records the badge reads "5". Images add nothing to
        // the count.
        total_count=open_list.size()+prayer_list.size();
        badge.setText(total_count + ""); //set string badge
        badge.show();

        img_cart.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                ConnectivityManager cm =
                        (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // A null active network means no connection at all, so nothing is attempted.
                if (activeNetwork == null || !activeNetwork.isConnected()) {
                    Toast.makeText(getApplicationContext(),"Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
                }else{
                    if (open_list.size() == 0 && prayer_list.size()==0) {
                        Toast.makeText(getApplicationContext(),"No Pending Data Available",Toast.LENGTH_SHORT).show();
                    } else {
                        // Started with the application context. Only myRunnablepolling stops it.
                        info.synergy.naidisharaebareli.model.Progress.start(getApplicationContext(),
                                "Data Sending Please wait...");
                        Handler handler = new Handler();
                        // After one second the runnable runs on the main thread. Prayer uploads
                        // are only queued as AsyncTasks here, while each image upload blocks the
                        // UI until its SOAP call returns.
                        handler.postDelayed(new Runnable() {
                                                public void run() {
                                                    for (int i = 0; i < prayer_list
                                                            .size(); i++) {
                                                        Prayer_Database_Helper helper = prayer_list
                                                                .get(i);

                                                        prayer_imei = helper.getImei();
                                                        prayer_tno = helper.getTid();
                                                        prayer_cn = helper.getContact();
                                                        prayer_lat = helper.getLat();
                                                        prayer_lon = helper.getLon();
                                                        prayer_date = helper.getDate();
                                                        // The helper is passed to execute, so each task
                                                        // sends its own record rather than the prayer_*
                                                        // fields this loop keeps overwriting.
                                                        new Prayerdata()
                                                                .execute(helper);

                                                    }
                                                    int imageCount = image_list.size();
                                                    for (int i = 0; i < image_list
                                                            .size(); i++) {
                                                        Image_Helper helper = image_list
                                                                .get(i);

                                                        // The transaction id goes out as the PhoneNo SOAP
                                                        // property.
                                                        sendimage(helper.getTran_id(), helper.getImage_type(), helper.getImage_value(), helper.getActivity_code());

                                                    }

                                                    // sendimage is synchronous, so any image failure has
                                                    // already set exception here. database.deleteAll
                                                    // runs only while exception is still false, so a
                                                    // failed run leaves the local data for another
                                                    // attempt.
                                                    if (exception) {

                                                    } else {
                                                        database.deleteAll();
                                                    }
                                                    // queued behind the prayer tasks, which run one by one on this
                                                    // executor, so their results are in before the message is shown
                                                    AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                                                        public void run() {
                                                            h.post(myRunnablepolling);
                                                        }
                                                    });
                                                }

                                            }, 1000);
                                            }

                                        }
                                    } });



		// Pending rows are re-read on each press, so rows that earlier tasks marked as sent are
		// not posted again.
		retry_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				to_be_post_data = dataBaseActivity.getPendingInformation("0",
						CONTACTNO);

				// With nothing pending, the activity restarts itself with the same intent to
				// refresh the list and status text.
				if (to_be_post_data.size() == 0) {
					Intent intent = getIntent();
					finish();
					startActivity(intent);
				} else {
					// Network state is read once, before the two-second delay. Every loop
					// iteration checks this same snapshot.
					ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							for (int i = 0; i < to_be_post_data.size(); i++) {
								Activity_Data_Helper_New helper = to_be_post_data

								.get(i);

								try {
									// The encoded title and description go only into the log line.
									// For example, "Tree planting" becomes "Tree+planting".
									tempss = URLEncoder.encode(
											helper.getTitle(), "UTF-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								try {
									tempsss = URLEncoder.encode(
											helper.getDiscription(), "UTF-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}

								// Thirteen fields are joined by "__" in a fixed order, from
								// transaction id to status. Paramss builds LOGDATA in the same
								// order but without this encoding.
								Log_data = helper.getTran_id() + "__"
										+ helper.getImei() + "__"
										+ helper.getContact_no() + "__"
										+ helper.getActivity_code() + "__"
										+ tempss + "__" + tempsss + "__"
										+ helper.getLat() + "__"
										+ helper.getLon() + "__"
										+ helper.getLocation() + "__"
										+ helper.getCell_id() + "__"
										+ helper.getCell_loc() + "__"
										+ helper.getDATE() + "__"
										+ helper.getSstatus();

								// Spaces left in unencoded fields such as the location become %20
								// before the text is placed in the query string. This call runs
								// before the connectivity check, so it is attempted even offline,
								// and its IOException is caught inside.
								workthreadgram(Log_data.toString().replace(
										" ", "%20"));
								if (activeNetwork != null
										&& activeNetwork.isConnected()) {
									// fromdata must be set before both constructors run, because
									// each task copies it into its item field when it is created.
									fromdata = to_be_post_data

									.get(i);
									// On the serial executor the update post for a record runs
									// before its SendReportdata, and records run in loop order.
									new SendReportdataUpdate().execute();
									new SendReportdata().execute();
								} else {
									Toast.makeText(My_Posted_Activity.this,
											"Please Check Your Internet Connection",
											Toast.LENGTH_SHORT).show();
									// When offline, only the first record gets logged, and the
									// loop stops with a single toast.
									break;
								}
							}
						}
					}, 2000);

				}

			}

		});

	}

	@Override
	public void onBackPressed() {
		// Back always opens MainActivity and closes this screen instead of returning to the
		// previous one.
		Intent n = new Intent(getApplicationContext(),
				MainActivity.class);
		startActivity(n);
		finish();
	}

    /**
     * Created in a field initializer while the activity is built on the main thread, so posted
     * runnables run on the main looper.
     */
    final Handler h = new Handler();

    /**
     * Stops the progress started by the badge click, picks the toast by exception, and leaves for
     * MainActivity.
     */
    final Runnable myRunnablepolling = new Runnable() {
        @Override
        public void run() {
            info.synergy.naidisharaebareli.model.Progress.stop();
            Toast.makeText(getApplicationContext(),exception ? "Please Check Your Internet Connection or Try Again" : "Data Sent Successfully",Toast.LENGTH_SHORT).show();
            finish();
            Intent i=new Intent(getApplicationContext(),MainActivity.class);
            startActivity(i);
        }
    };

	/**
	 * Sends logData as the LD query parameter. A non-200 reply closes the body and throws
	 * IOException, which is caught and printed, like any other I/O failure. A 200 body is read and
	 * discarded. A new client is made per call, and its connection manager is shut down in finally
	 * on every path.
	 */
	private void workthreadgram(String logData) {

		HttpClient httpClient = new DefaultHttpClient();

		try {
			String url = "http://portal.example/app/ActivityErrorLog.aspx?LD=" + logData;
			HttpGet getRequest = new HttpGet(url);

			HttpResponse httpResponse = httpClient.execute(getRequest);

			HttpEntity httpEntityReceive;

			StatusLine statusCode = httpResponse.getStatusLine();

			if (statusCode.getStatusCode() != 200) {
				httpEntityReceive = httpResponse.getEntity();
				InputStream content = httpEntityReceive.getContent();
				content.close();
				throw new IOException(statusCode.getReasonPhrase());
			}

			httpEntityReceive = httpResponse.getEntity();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			httpEntityReceive.writeTo(out);
			String responseString = out.toString();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Builds the 17-key JSON body for SendReportdata. A JSONException is swallowed, so a partial
	 * object is returned. If encoding LOC fails, LOC and every key after it are missing.
	 */
	private String Param(Activity_Data_Helper_New activityDataHelper) {
		JSONObject holder = new JSONObject();
		try {
			holder.put("TRANNO", activityDataHelper.getTran_id());
			holder.put("IMEI", activityDataHelper.getImei());
			holder.put("CN", activityDataHelper.getContact_no());
			holder.put("AC", activityDataHelper.getActivity_code());
			// ShareActivityNew stored TITLE and DESC URL-encoded already
			holder.put("TITLE", activityDataHelper.getTitle());
			holder.put("DESC", activityDataHelper.getDiscription());
			holder.put("LAT", activityDataHelper.getLat());
			holder.put("LON", activityDataHelper.getLon());
			// LOC is URL-encoded here, unlike LOGDATA in Paramss, where the location is sent as
			// stored.
			holder.put("LOC", URLEncoder.encode(activityDataHelper.getLocation(), "UTF-8"));
			holder.put("CELLID", activityDataHelper.getCell_id());
			holder.put("LAC", activityDataHelper.getCell_loc());
			holder.put("DT", activityDataHelper.getDATE());
			holder.put("ONOF",activityDataHelper.getSstatus());
			holder.put("sImage1", activityDataHelper.getIMGONE());
			holder.put("sImage2", activityDataHelper.getIMGTWO());
			holder.put("sImage3", activityDataHelper.getIMGTHREE());
			holder.put("sImage4", activityDataHelper.getIMGFOUR());

		} catch (JSONException e) {

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return holder.toString();
	}

	/**
	 * Posts Paramss(item) to Const.OfflinedataApi. No branch in its onPostExecute stops progress
	 * or changes local data.
	 */
	class SendReportdataUpdate extends AsyncTask<Void, Void, Integer> {
		int status = 0;
		// record captured when the task is created, so later loop iterations do not overwrite it
		final Activity_Data_Helper_New item = fromdata;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * Maps the reply: Msg "1" gives 1, any other Msg gives 4, a null response gives 3, and
		 * unparsable JSON gives 2. Only the first array element is read.
		 */
		@Override
		protected Integer doInBackground(Void... params) {

			JsonParser jsonParser = new JsonParser(My_Posted_Activity.this);

			String response = jsonParser.executePost(Const.OfflinedataApi,
					Paramss(item));
			try {
				if (response != null) {

					JSONArray jsonArray = new JSONArray(response);
					if (response != null && response.length() > 0) {
						JSONObject json = jsonArray.getJSONObject(0);

						message = json.getString("Msg");

						if (message.equals("1")) {
							status = 1;
						} else {

							status = 4;

						}

					} else {
						status = 0;
					}

				} else {
					status = 3;
				}

			} catch (JSONException e) {

				status = 2;
			}
			return status;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			switch (status) {
				case 1:
					break;
				case -1:
					Toast.makeText(getApplicationContext(), "Slow Internet Connection", Toast.LENGTH_LONG).show();
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Shows the record's fields in a dialog, with the first image decoded from Base64 as the
	 * background. Any decode failure, including a missing image, is swallowed and leaves the image
	 * blank. SendReportdata calls it for statuses 2 and 3.
	 */
	private void openDialogIMage(final Activity_Data_Helper_New activityDataHelper) {
		final Dialog report_dialog = new Dialog(this);
		report_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		report_dialog.setContentView(R.layout.report_dialog);
		report_dialog.setTitle("Warning");
		report_dialog.show();
		TextView tran_id = (TextView) report_dialog.findViewById(R.id.tran_id);
		ImageView imageView = (ImageView) report_dialog.findViewById(R.id.img);

		// Title and description appear as stored, so URL-encoded text shows encoded.
		tran_id.setText("Tran ID : "+activityDataHelper.getTran_id()+"\nIMEI : "+activityDataHelper.getImei()+"\nContact : "+activityDataHelper.getContact_no()
				+"\nActivity Code : "+activityDataHelper.getActivity_code()+"\nTitle : "+activityDataHelper.getTitle()+"\nDiscription :"+activityDataHelper.getDiscription()
				+"\nLat :"+activityDataHelper.getLat()+"\nLon :"+activityDataHelper.getLon()+"\nAddress : "+activityDataHelper.getLocation()
				+"\nCell id : "+activityDataHelper.getCell_id()
				+"\nLac id : "+activityDataHelper.getCell_loc()+"\nDate & Time : "+activityDataHelper.getDATE()
				+"\nMode : "+activityDataHelper.getSstatus());

		try {
			byte[] img1 = Base64.decode(activityDataHelper.getIMGONE(), Base64.DEFAULT);
			Bitmap bmp = BitmapFactory.decodeByteArray(img1, 0, img1.length);
			imageView.setBackgroundDrawable((new BitmapDrawable(getResources(), bmp)));
		} catch (Exception ex){}

	}


	/**
	 * Posts Param(item) to Const.GH_POSTACTIVITY_WITHIMAGE. The reply's Msg has the form
	 * code_tranid: the code selects the status, and the part after the underscore picks the local
	 * row to update.
	 */
	class SendReportdata extends AsyncTask<Void, Void, Integer> {
		int status = 0;
		ProgressDialog progressDialog;
		// record captured when the task is created, so later loop iterations do not overwrite it
		final Activity_Data_Helper_New item = fromdata;
		// this task's reply: the next task's doInBackground may run before this onPostExecute
		String message, messages, part1, part2;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Each queued record starts its own progress, shown with the activity context.
			info.synergy.naidisharaebareli.model.Progress.start(My_Posted_Activity.this,
					"Please wait...");
		}

		@Override
		protected Integer doInBackground(Void... params) {

			JsonParser jsonParser = new JsonParser(My_Posted_Activity.this);

			String response = jsonParser.executePost(Const.GH_POSTACTIVITY_WITHIMAGE,
					Param(item));
			try {
				if (response != null) {

					JSONArray jsonArray = new JSONArray(response);
					if (response != null && response.length() > 0) {
						JSONObject json = jsonArray.getJSONObject(0);

						message = json.getString("Msg");
						messages = json.getString("Massage");

						// For Msg "2_TX15": part1 "2" gives status 5, part2 "TX15" is passed to
						// update_status with "2", and the Massage text is shown as a toast.
						String[] parts = message.split("_");
						part1 = parts[0];
						part2 = parts[1];

						// Codes "1", "2" and "3" map to statuses 1, 5 and 6, which write local
						// status "1", "2" and "3". Any other code gives 4, which changes nothing
						// locally.
						if (part1.equals("1")) {
							status = 1;
						} else if (part1.equals("2")) {
							status = 5;
						} else if (part1.equals("3")) {
							status = 6;
						} else {
							status = 4;

						}

					} else {
						status = 0;
					}

				} else {
					status = 3;
				}

			} catch (JSONException e) {

				status = 2;
			}
			return status;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The switch reads the field status, which doInBackground also returned as result.
			switch (status) {
				case 1:
					info.synergy.naidisharaebareli.model.Progress.stop();
					// Marks the row by the transaction id from the reply before the list is
					// re-read, so the refreshed adapter already shows it as sent.
					dataBaseActivity.update_status(part2,"1");
					activity_list = dataBaseActivity
							.getUpdateInformation(CONTACTNO);

					My_Activity_Posted_Adapter newadapter = new My_Activity_Posted_Adapter(
							getApplicationContext(),
							R.layout.my_posted_activity_list_item, activity_list);
					my_posted_activity_list_view.setAdapter(newadapter);

					// finish followed by startActivity(getIntent()) rebuilds the screen. The zero
					// transitions around both calls hide the swap.
					finish();
					overridePendingTransition( 0, 0);
					startActivity(getIntent());
					overridePendingTransition( 0, 0);

				break;
				case 2:
					info.synergy.naidisharaebareli.model.Progress.stop();
					// A reply that could not be parsed shows the record's details in a dialog
					// instead of changing local status.
					openDialogIMage(item);
				break;
				case 3:
					info.synergy.naidisharaebareli.model.Progress.stop();
					// A null response shows the same details dialog.
					openDialogIMage(item);
					break;

				case 4:
					info.synergy.naidisharaebareli.model.Progress.stop();
					break;

				case 5:
					info.synergy.naidisharaebareli.model.Progress.stop();
					dataBaseActivity.update_status(part2,"2");
					Toast.makeText(My_Posted_Activity.this, messages, Toast.LENGTH_LONG).show();
					finish();
					overridePendingTransition( 0, 0);
					startActivity(getIntent());
					overridePendingTransition( 0, 0);

					break;

				case 6:
					info.synergy.naidisharaebareli.model.Progress.stop();
					dataBaseActivity.update_status(part2,"3");
					Toast.makeText(My_Posted_Activity.this, messages, Toast.LENGTH_LONG).show();
					finish();
					overridePendingTransition( 0, 0);
					startActivity(getIntent());
					overridePendingTransition( 0, 0);

					break;

				case -1:
					info.synergy.naidisharaebareli.model.Progress.stop();
					Toast.makeText(getApplicationContext(), "Slow Internet Connection", Toast.LENGTH_LONG).show();
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Builds a SOAP 1.1 GhImagesSaving request with four properties and calls it synchronously on
	 * the calling thread. MarshalBase64 is registered so the byte array can be serialized as
	 * base64 text. The dotNet flag is set on the envelope. Any exception, including a reply body
	 * that is not a SoapObject, sets exception.
	 */
	private void sendimage(String ph_no, String stype, byte[] byte_data, String activitycode) {

		String Url = Const.IMAGE_URL;

		SoapObject request = new SoapObject("http://tempuri.org/",
				"GhImagesSaving");
		request.addProperty("PhoneNo", ph_no);
		request.addProperty("sType", stype);
		request.addProperty(
				"fileData", byte_data);
		request.addProperty("ActivityCode", activitycode);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		new MarshalBase64().register(envelope);

		envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(Url);

		try {
			androidHttpTransport.call(
					"http://tempuri.org/GhImagesSaving", envelope);
			SoapObject soapResult = (SoapObject) envelope.bodyIn;

			String res = soapResult.toString();
			System.out.println(res);
		} catch (Exception e) {
			exception = true;
			e.printStackTrace();
		}
	}


	/**
	 * Builds the JSON body for SendReportdataUpdate: CN, a LOGDATA string of 13 fields joined by
	 * "__", and four images. Title and description go as stored. A JSONException is swallowed and
	 * a partial object is returned.
	 */
	private String Paramss(Activity_Data_Helper_New activityDataHelper) {
		JSONObject holder = new JSONObject();
		try {
			holder.put("CN", activityDataHelper.getContact_no());
			holder.put("LOGDATA", activityDataHelper.getTran_id()
					+"__"+activityDataHelper.getImei()+"__"+activityDataHelper.getContact_no()
					+"__"+activityDataHelper.getActivity_code()+"__"+activityDataHelper.getTitle()
					+"__"+activityDataHelper.getDiscription()+"__"+activityDataHelper.getLat()
					+"__"+activityDataHelper.getLon()+"__"+activityDataHelper.getLocation()
					+"__"+activityDataHelper.getCell_id()+"__"+activityDataHelper.getCell_loc()
					+"__"+activityDataHelper.getDATE()+"__"+activityDataHelper.getSstatus());

			holder.put("IMG1", activityDataHelper.getIMGONE());
			holder.put("IMG2", activityDataHelper.getIMGTWO());
			holder.put("IMG3", activityDataHelper.getIMGTHREE());
			holder.put("IMG4", activityDataHelper.getIMGFOUR());
		} catch (JSONException e) {

		}
		return holder.toString();
	}

	/**
	 * Posts one prayer record to Const.API_PRAYERDATA. Msg "1" gives status 1. A null response or
	 * unparsable JSON gives -1. Any other Msg leaves status at 0.
	 */
	class Prayerdata extends AsyncTask<Object, Void, Integer> {

		int status = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Object... arg0) {

			// use the record handed to execute(), not the shared fields overwritten by the loop
			Prayer_Database_Helper helper = (Prayer_Database_Helper) arg0[0];
			JsonParser jsonParser = new JsonParser(
					getApplicationContext());
			String response = jsonParser.executePost(
					Const.API_PRAYERDATA,
					ParamPrayer(helper.getImei(), helper.getTid(), helper.getContact(), helper.getLat(), helper.getLon(),
							helper.getDate()));

			try {
				if (response != null) {

					JSONArray jsonArray = new JSONArray(response);
					if (response != null && response.length() > 0) {
						JSONObject json = jsonArray.getJSONObject(0);
						if (json.getString("Msg").equals("1"))
							status = 1;
					} else {
						status = 0;
					}

				} else {
					status = -1;
				}

			} catch (JSONException e) {
				status = -1;
			}
			return status;
		}

		/**
		 * Builds the six-key JSON body, with the keys in the same order as the parameters.
		 */
		private String ParamPrayer(String imei, String tno, String cn, String lat, String lon, String date) {
			JSONObject holder = new JSONObject();
			try {
				holder.put("IMEI", imei);
				holder.put("TNO", tno);
				holder.put("CN", cn);
				holder.put("LAT", lat);
				holder.put("LON", lon);
				holder.put("DT", date);
			} catch (JSONException e) {
			}
			return holder.toString();
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Any status other than 1, including 0 from an unexpected Msg, marks the run as
			// failed.
			if (status != 1)
				exception = true;
			switch (status) {
				case 1:
					// the list goes once every record in it is sent (prayer_data counts them)
					if (--prayer_data == 0)
						database.deletePrayerList();
					break;

				case -1:
					// Only status -1 shows this toast, once per failed record.
					Toast.makeText(getApplicationContext(),
							"Please Check Your Internet Connection or Try Again", Toast.LENGTH_LONG)
							.show();
					break;

				default:
					break;
			}
		}
	}

}
