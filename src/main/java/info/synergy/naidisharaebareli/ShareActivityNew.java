/*
 * Collects an activity report (title, description and up to four camera photos) and either posts
 * it as JSON or, with no network, saves it to the local DataBaseNew table. A photo tap runs
 * captureImage, which has the camera write to a file under the public Pictures folder. When the
 * camera returns, ImageCompressionAsyncTask1 scales and rotates the photo into a new JPEG, shows
 * it in the next slot, and has convertimage2 store it as Base64 in the matching img_*_data field.
 * The shared counter imageClick picks both the slot and the data field. On submit, SendReportdata
 * posts Param() and maps the reply to a status code that drives the dialogs and toasts.
 */
package info.synergy.naidisharaebareli;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import info.synergy.naidisharaebareli.Notification.DataBaseNew;
import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.JsonParser;
import info.synergy.naidisharaebareli.model.Progress;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivityNew extends Activity{
	TextView tv_title,tv_1title,tv_2,tv_3,tv_4;
	EditText edt_title,edt_describ;
	ImageView camera_out;
	RelativeLayout rtv_image,rtv_sharesubmit;
	ImageView firstImage,secondImage,thirdImage,fourtImage;
	SharedPreferences sharedPreferences;
	/**
	 * address starts as "NA" and keeps its last value whenever getLocation fails.
	 */
	String CONTACTNO,ACTIVITY_CODE,ACTIVITY_TITLE,descb,title_activity,Log_data,timedate,sStatus,address="NA",messages;
	Typeface type,type3;
	private Uri fileUri;
	/**
	 * mediaFile is set by getOutputMediaFile before the camera starts and read by
	 * previewCapturedImage once it returns, so it links the two calls.
	 */
	static File mediaFile,mediaStorageDir;
	static String timeStamp;
	private static final String IMAGE_DIRECTORY_NAME = "Hello Camera";
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	public static final int MEDIA_TYPE_IMAGE = 1; 
	byte[] binary;
	boolean imagestatus;
	/**
	 * imageClick is the 1-based slot for the next photo; it advances only after a compressed file
	 * exists, so values 1 to 4 allow a capture and 5 blocks further ones.
	 */
	int imageClick=1;
	/**
	 * Slots with no photo are sent and stored as "NA".
	 */
	String img_one_data = "NA" ,img_two_data = "NA" ,img_three_data = "NA",img_four_data = "NA";
	int REQUEST_CAMERA=11, REQUEST_STORAGE=22;
	DataBaseNew dataBaseNew;
	String savetime,mImeiNumber,lati,loni,acstr,online="0";
	ApplicationController appController;
	/**
	 * cid and lac keep the value 1 throughout the shown code and are sent as CELLID and LAC.
	 */
	int cid=1,lac=1;
	/**
	 * clickevent stops a second submit while one is being validated or sent.
	 */
	boolean clickevent=false;
	private ImageLoadingUtils utils;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_share_new);
		// permitAll turns off StrictMode's thread checks, so blocking calls on the main thread,
		// such as the geocoder lookup in getLocation, are not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// The "detail" preferences supply the contact number, activity code and activity title,
		// and each defaults to "0".
		sharedPreferences=this.getSharedPreferences("detail", Context.MODE_PRIVATE);
			
			CONTACTNO=sharedPreferences.getString("CONTACTNO", "0");
			ACTIVITY_CODE=sharedPreferences.getString("ACTIVITY_CODE", "0");
			ACTIVITY_TITLE=sharedPreferences.getString("ACTIVITY_TITLE", "0");

			type = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
			type3 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		appController = (ApplicationController) getApplication();
		if(appController.getlatitude()+"" ==null && appController.getlongitude()+""==null)
		{
			lati="0.0";
			loni="0.0";
		}
		else
		{
			lati=appController.getlatitude()+"";
			loni=appController.getlongitude()+"";
		}
		acstr=appController.getactivitycode();
		
		dataBaseNew = new DataBaseNew(getApplicationContext());
		
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB){
			// The span covers an empty string, so the action bar shows no title text.
			SpannableString s = new SpannableString("");
			s.setSpan(new TypefaceSpan("DroidSerif.ttf"), 0, s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Update the action bar title with the typeface
			ActionBar actionbr = getActionBar();
			actionbr.setTitle(s);
			// Add the back arrow
			actionbr.setDisplayHomeAsUpEnabled(true);
			}

		// Must run before savetime is built below, because savetime reads the IMEI that this call
		// stores in appController.
		myimeinumber();
		tv_title=(TextView) findViewById(R.id.textView_activity_type);
		tv_1title=(TextView) findViewById(R.id.textView_Title);
		tv_2=(TextView) findViewById(R.id.textView_describtion);
		tv_3=(TextView) findViewById(R.id.textView_image);
		tv_4=(TextView) findViewById(R.id.textView_instracktion);
		edt_title=(EditText) findViewById(R.id.editText_title);
		edt_describ=(EditText) findViewById(R.id.editText_description);
		rtv_image=(RelativeLayout) findViewById(R.id.shareimage_layout);
		
		tv_title.setTypeface(type);
		tv_1title.setTypeface(type);
		tv_2.setTypeface(type);
		tv_3.setTypeface(type);
		tv_4.setTypeface(type3);
		edt_title.setTypeface(type3);
		edt_describ.setTypeface(type3);
		
		tv_title.setText(ACTIVITY_TITLE);
		RelativeLayout rtl_title=(RelativeLayout) findViewById(R.id.relativeLayout_title);
		rtl_title.setVisibility(View.VISIBLE);
		tv_1title.setText("Enter Title");
		// The activity title from appController sets the label of the title field; for "Swachh
		// School Abhiyan" the row is hidden and prefilled with "NA", so the empty-title check
		// still passes.
		if(appController.getactivitytitle()!=null && "Swachh School Abhiyan".equalsIgnoreCase(appController.getactivitytitle()))
		{
			rtl_title.setVisibility(View.GONE);
			edt_title.setText("NA");
		}
		else if(appController.getactivitytitle()!=null && "Exchange Program".equalsIgnoreCase(appController.getactivitytitle()))
		{
			tv_1title.setText("School Name");
		}
		else if(appController.getactivitytitle()!=null && "Appreciation Chair".equalsIgnoreCase(appController.getactivitytitle()))
		{
			tv_1title.setText("Student Name");
		}

		firstImage = (ImageView)findViewById(R.id.firstImage);
		secondImage = (ImageView)findViewById(R.id.secondImage);
		thirdImage = (ImageView)findViewById(R.id.thirdImage);
		fourtImage = (ImageView)findViewById(R.id.fourthImage);
		utils          =  new ImageLoadingUtils(getApplicationContext());
		camera_out=(ImageView) findViewById(R.id.camera_out);
		camera_out.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Four captures are allowed because imageClick starts at 1 and is incremented once
				// per stored photo.
				if(imageClick<=4)
				{
					// capture picture
					captureImage();
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "You are not Permitted to Click More Images", Toast.LENGTH_LONG).show();
				}
			}
		});
		rtv_sharesubmit=(RelativeLayout) findViewById(R.id.layout_shareacvity);
		
		
		// The "ddHHmmss" pattern turns day 5 at 14:03:09 into "05140309", so savetime becomes the
		// IMEI, then "-", then "05140309"; it is built once per screen and serves as TRANNO and as
		// the local row key.
		timeStamp=new SimpleDateFormat("ddHHmmss", Locale.getDefault()).format(new Date());
		savetime=appController.getImei()+"-"+timeStamp;
		
		rtv_sharesubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every validation failure resets the flag so the user can correct the input and
				// tap again.
				if(clickevent==false)
				{
					clickevent=true;
					if(edt_title.getText().toString().length()<1)
					{
						Toast.makeText(getApplicationContext(), "Enter Activity Title", Toast.LENGTH_LONG).show();
						clickevent=false;
					}
					else if(edt_describ.getText().toString().length()<1)
					{
						Toast.makeText(getApplicationContext(), "Enter Description", Toast.LENGTH_LONG).show();
						clickevent=false;
					}
					else if(imagestatus==false)
					{
						// imagestatus turns true only when the first slot is filled, so at least
						// one photo is required.
						Toast.makeText(getApplicationContext(), "Click Image", Toast.LENGTH_LONG).show();
						clickevent=false;
					}
					else {
						try {
							// Both texts are URL-encoded before they are sent or stored, so "My
							// school" becomes "My+school".
							title_activity=URLEncoder.encode(edt_title.getText().toString(), "UTF-8");
							descb=URLEncoder.encode(edt_describ.getText().toString(), "UTF-8");
							
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// The pattern gives a day, an abbreviated English month, a year and an
						// unpadded hour, for example 9:05 rather than 09:05.
						DateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy H:mm",Locale.US);
						timedate = dateFormat.format(new Date());
						
						// The address has to be resolved before either branch below, because both
						// Param and the database row read it.
						getLocation();
						ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
				        // Online, the report is posted in the background with sStatus "1".
				        // Offline, it is stored with sStatus "0", and the success dialog then says
				        // "Saved" instead of "Sent".
				        if (networkInfo != null && networkInfo.isConnected()) {
				        	online="1";
				            //Api call
				        	sStatus="1";
				        	new SendReportdata().execute();
				        }
				        else {
				         	online="0";
				         	sStatus="0";
							 dataBaseNew.insertInformationNew(savetime,mImeiNumber,CONTACTNO,ACTIVITY_CODE, title_activity,descb,lati,loni,address,online,lac+"",timedate,img_one_data,img_two_data,img_three_data,img_four_data,sStatus);
							 openSuccessDialodg();
				        }
					 
					}
				}
			} 
		});
	}

	// Sends the activity log to the error log service
	private void workthreadgram(final String LOG) {
		// Sends a GET with LOG appended to the query string. A 200 body is read and discarded; any
		// other status is turned into an IOException, which is caught and printed. The client's
		// connection manager is shut down in every case.
		final HttpClient httpClient = new DefaultHttpClient();
		try {
			String WebUrl="";
				WebUrl = "http://service.example/ActivityErrorLog.aspx?LD="+LOG;
			HttpResponse httpResponse = httpClient.execute(new HttpGet(WebUrl));
			final StatusLine statusLine = httpResponse.getStatusLine();
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				final ByteArrayOutputStream out = new ByteArrayOutputStream();
				httpResponse.getEntity().writeTo(out);
				out.close();
			} else {
				httpResponse.getEntity().getContent().close();
				throw new IOException(statusLine.getReasonPhrase());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Shows every submitted field, along with the first photo decoded back from its Base64 text in
	 * img_one_data; status 2 and 3 replies open it so the user can see what was attempted.
	 */
	private void openDialogIMage() {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.report_dialog);
			dialog.setTitle("Warning");
			dialog.show();
			final TextView tran_id = (TextView) dialog.findViewById(R.id.tran_id);
			ImageView img = (ImageView) dialog.findViewById(R.id.img);
			byte[] imageAsBytes = Base64.decode(img_one_data, Base64.DEFAULT);
   				Bitmap mydrwbg = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length); 
   				BitmapDrawable ob = new BitmapDrawable(getResources(), mydrwbg);
		
   				tran_id.setText("Tran ID : "+savetime+"\n"+"IMEI : "+mImeiNumber+"\n"+"Contact : "+CONTACTNO+"\n"+"Activity Code : "+ACTIVITY_CODE+"\n"+"Title : "+title_activity+"\n"+"Discription :"+descb+"\n"
							+"Lat :"+lati+"\n"+"Lon :"+loni+"\n"+"Address : "+address+"\n"+"Cell id : "+cid+"\n"+"Lac id : "+lac+"\n"+"Date & Time : "+timedate+"\n"+"Mode : "+online);
   				img.setBackgroundDrawable(ob);
		}
	
	//json Parameter Create
	private String Param() {
		
		// TITLE and DESC were already URL-encoded on submit; LOC is encoded here. A JSONException
		// is ignored, so the string returned holds only the keys put before the failure.
		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("TRANNO",savetime);
			jsonParam.put("IMEI",mImeiNumber);
			jsonParam.put("CN",CONTACTNO);
			jsonParam.put("AC",ACTIVITY_CODE);
			jsonParam.put("TITLE",title_activity);
			jsonParam.put("DESC",descb);
			jsonParam.put("LAT",lati);
			jsonParam.put("LON",loni);
			jsonParam.put("LOC",URLEncoder.encode(address, "UTF-8"));
			jsonParam.put("CELLID",cid+"");
			jsonParam.put("LAC",lac+"");
			jsonParam.put("DT",timedate);
			jsonParam.put("ONOF",online);
			jsonParam.put("sImage1",img_one_data);
			jsonParam.put("sImage2",img_two_data);
			jsonParam.put("sImage3",img_three_data);
			jsonParam.put("sImage4",img_four_data);
		}
		catch (JSONException e) {
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return jsonParam.toString();
	}
	
	
	private void openSuccessDialodg() {
		
		// The dialog cannot be cancelled, so the only way out is its button, which clears
		// clickevent and closes the activity.
		final Dialog dialog = new Dialog(ShareActivityNew.this,R.style.DialogSlideAnim);
	    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	dialog.setContentView(R.layout.statusdialog);
	    	dialog.setCancelable(false);
	    	TextView text_top=(TextView) dialog.findViewById(R.id.textView_confrmtext);
	    	text_top.setText("Confirmation");
			text_top.setTypeface(type);
		TextView msg=(TextView) dialog.findViewById(R.id.textView_msgtext);
		// sStatus "1" marks a post to the server and "0" a local save.
		if(sStatus.equals("1"))
		{
			msg.setText("Your Activity has been Sent Successfully. Thanks to Joining Basic Shiksha Vibhag Raebareli.");
		}
		else 
		{
			msg.setText("Your Activity has been Saved Successfully. Thanks to Joining Basic Shiksha Vibhag Raebareli.");
		}
			msg.setTypeface(type);
	    	dialog.show();
			Button button=(Button) dialog.findViewById(R.id.button_statusbutn);
			button.setTypeface(type);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					clickevent=false;
					finish();
				}
			});
	}

	private void getLocation() {
		
		 Geocoder geocoder;
		 List<Address> addresses;
		 geocoder = new Geocoder(this, Locale.getDefault());
		try {
			// Uses only the first geocoder match and joins its address line, locality, admin area
			// and country with spaces; a missing part appears as the text "null". Any exception,
			// including an empty match list on get(0), leaves address unchanged.
			addresses = geocoder.getFromLocation(appController.getlatitude() , appController.getlongitude(), 1);
			String a1= addresses.get(0).getAddressLine(0);
			String a2= addresses.get(0).getLocality();
			String a3= addresses.get(0).getAdminArea();
			String a4= addresses.get(0).getCountryName();
			String a5= addresses.get(0).getPostalCode();
			 address=a1+" "+a2+" "+a3+" "+a4;
			if(address==null)
			{
				address="NA";
			}
			else 
			{
			address=a1+" "+a2+" "+a3+" "+a4;
			}
		}
		catch (Exception e)
		{
		}
	}
	// Device IMEI number
	private void myimeinumber() {
		TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
		// The device id is also stored in appController, which is where the savetime line in
		// onCreate reads it.
		mImeiNumber = telephonyManager.getDeviceId();
		appController.setImei(mImeiNumber);
	}
	
	/**
	 * Capturing Camera Image will lauch camera app requrest image capture
	 */
	private void captureImage() {
		// With EXTRA_OUTPUT set, the camera writes the full photo to fileUri, so onActivityResult
		// ignores the returned intent data.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		// start the image capture Intent
		startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
	}

	public Uri getOutputMediaFileUri(int type) {
		// Above API 23 the camera app gets a content Uri from FileProvider under the given
		// authority; older versions get a plain file Uri. Both branches create the file path
		// through getOutputMediaFile, which also sets mediaFile.
		if (Build.VERSION.SDK_INT > 23) {
			return FileProvider.getUriForFile(this,"info.synergy.naidisharaebareli.provider", getOutputMediaFile(type));
		} else {
			return Uri.fromFile(getOutputMediaFile(type));
		}
	}

	/**
	 * Files go in Pictures/"Hello Camera", named "IMG_" plus a yyyyMMdd_HHmmss stamp plus ".jpg".
	 * Any type other than MEDIA_TYPE_IMAGE returns null. The method also overwrites the static
	 * timeStamp, which savetime does not read again after onCreate.
	 */
	private static File getOutputMediaFile(int type) {
		// External sdcard location
		mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),IMAGE_DIRECTORY_NAME);
		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (mediaStorageDir.mkdirs()) {
				System.out.print("Success");
			}
		}
		// Create a media file name
		timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		if (type == MEDIA_TYPE_IMAGE) {
			 mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		} else {
			return null;
		}
		return mediaFile;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the capture request code is handled; other results are passed to super and ignored
		// here.
		if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				try {
					previewCapturedImage();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			} else if (resultCode == RESULT_CANCELED) {
				// user cancelled Image capture
				Toast.makeText(getApplicationContext(),"Image Capture Cancelled", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(),"Image Capture Image", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void previewCapturedImage() throws IOException {
		try {
				// the photo file itself: a FileProvider URI's path (SDK > 23) is no file path
				new ImageCompressionAsyncTask1(false).execute(mediaFile.getPath());	
			
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		}
	
	
	/**
	 * Reads the compressed JPEG, re-encodes it at quality 40 and Base64-encodes it with DEFAULT
	 * flags. The switch is reached after onPostExecute has incremented imageClick, so 2 means the
	 * first photo and 5 the fourth. If the file was missing, imageClick did not move; a failed
	 * first photo leaves it at 1, so nothing is stored.
	 */
	public void convertimage2(String imge) {
		Bitmap bitmap;
		String filetype;
		try {  
		    FileInputStream in = new FileInputStream(imge);
		    bitmap = BitmapFactory.decodeStream(in);
		    in.close();
		    ByteArrayOutputStream baos = new ByteArrayOutputStream();
		    bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
		    binary = baos.toByteArray();
		    filetype = Base64.encodeToString(binary, Base64.DEFAULT);
			switch (imageClick) {
			case 2:
				img_one_data=filetype;
				break;
				case 3:
					img_two_data=filetype;
					break;
					case 4:
						img_three_data=filetype;
						break;
						case 5:
				img_four_data=filetype;
				break;
			default:
				break;
			}
		    
		} catch (FileNotFoundException e1) {   
		    e1.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		}
		
		}
	
	/**
	 * Turns the string into a Uri. If the content resolver gives no cursor, the Uri's own path is
	 * used; otherwise the DATA column of the first row is returned.
	 */
	private String getRealPathFromURI1(String contentURI) {
		Uri contentUri = Uri.parse(contentURI);
		Cursor cursor = getApplicationContext().getContentResolver().query(contentUri,null, null, null, null);
		if (cursor == null) {
			return contentUri.getPath();
		} else {
			cursor.moveToFirst();
			int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			return cursor.getString(index);
		}
	}

	/**
	 * Returns the filename
	 **/
	public String getFilename1() {
		// Each call creates a new Pictures/MySelfie/Image/<current millis>.jpg path and makes the
		// folders if they are absent, so every compression writes its own file.
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath(), "MySelfie/Image");
		 if (!file.exists()) {
			 file.mkdirs();
		 }
		 String uriSting = (file.getAbsolutePath() + "/"+ System.currentTimeMillis() + ".jpg");
		 return uriSting;
	}

	/**
	 * Resizing image size
	 */
	class ImageCompressionAsyncTask1 extends AsyncTask<String, Void, String> {
		private boolean fromGallery;

		/**
		 * @param fromGallery : if image is captured From Gallery
		 */
		public ImageCompressionAsyncTask1(boolean fromGallery) {
			this.fromGallery = fromGallery;
		}

		@Override
		protected String doInBackground(String... params) {
			return compressImage1(params[0]);

		}
		/**
		 * Runs on a background thread. It scales the photo to fit 612 x 816, applies the EXIF
		 * rotation, writes a JPEG and returns that file's path, which onPostExecute receives.
		 */
		public String compressImage1(String imageUri) {

			String filePath = getRealPathFromURI1(imageUri);
			Bitmap scaledBitmap = null;

			BitmapFactory.Options options = new BitmapFactory.Options();

			// A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
			// size can be known before the real decode.
			options.inJustDecodeBounds = true;
			Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

			int actualHeight = options.outHeight;
			int actualWidth = options.outWidth;

			float maxHeight = 816.0f;
			float maxWidth = 612.0f;
			float imgRatio = (float) actualWidth / actualHeight;
			float maxRatio = maxWidth / maxHeight;

			// Fits inside 612 x 816 while keeping the aspect ratio. A 4000 x 3000 photo has ratio
			// 1.33, above 0.75, so it is scaled by 612/4000 to 612 x 459. A 2000 x 4000 photo has
			// ratio 0.5, so it is scaled by 816/4000 to 408 x 816. A 3000 x 4000 photo matches
			// 0.75 exactly and becomes 612 x 816.
			if (actualHeight > maxHeight || actualWidth > maxWidth) {
				if (imgRatio < maxRatio) {
					imgRatio = maxHeight / actualHeight;
					actualWidth = (int) (imgRatio * actualWidth);
					actualHeight = (int) maxHeight;
				} else if (imgRatio > maxRatio) {
					imgRatio = maxWidth / actualWidth;
					actualHeight = (int) (imgRatio * actualHeight);
					actualWidth = (int) maxWidth;
				} else {
					actualHeight = (int) maxHeight;
					actualWidth = (int) maxWidth;

				}
			}


			// The helper's result becomes inSampleSize, so the decoder skips pixels and the
			// full-resolution photo is never held in memory.
			options.inSampleSize = utils.calculateInSampleSize(options, actualWidth, actualHeight);

			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			// A 16 KB scratch buffer is given to the decoder.
			options.inTempStorage = new byte[16 * 1024];

			try {
				bmp = BitmapFactory.decodeFile(filePath, options);
			} catch (OutOfMemoryError exception) {
				exception.printStackTrace();

			}
			try {
				scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight,Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError exception) {
				exception.printStackTrace();
			}

			// After the sampled decode, outWidth and outHeight hold the decoded size. A 1500 x
			// 2000 decode drawn into 612 x 816 gives both ratios 0.408, scaled about the centre so
			// the image fills the target.
			float ratioX = actualWidth / (float) options.outWidth;
			float ratioY = actualHeight / (float) options.outHeight;
			float middleX = actualWidth / 2.0f;
			float middleY = actualHeight / 2.0f;

			Matrix scaleMatrix = new Matrix();
			scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

			Canvas canvas = new Canvas(scaledBitmap);
			canvas.setMatrix(scaleMatrix);
			canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2,middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

			// check the rotation of the image and display it properly
			ExifInterface exif;
			try {
				exif = new ExifInterface(filePath);

				// EXIF orientation 6, 3 and 8 are rotated by 90, 180 and 270 degrees; any other
				// value leaves the bitmap as it is. Rotating 90 or 270 swaps the sides, so 612 x
				// 816 becomes 816 x 612.
				int orientation = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION, 0);
				Log.d("EXIF", "Exif: " + orientation);
				Matrix matrix = new Matrix();
				if (orientation == 6) {
					matrix.postRotate(90);
					Log.d("EXIF", "Exif: " + orientation);
				} else if (orientation == 3) {
					matrix.postRotate(180);
					Log.d("EXIF", "Exif: " + orientation);
				} else if (orientation == 8) {
					matrix.postRotate(270);
					Log.d("EXIF", "Exif: " + orientation);
				}
				scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
						scaledBitmap.getWidth(), scaledBitmap.getHeight(),
						matrix, true);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The result is saved at JPEG quality 80, and its path is returned even if writing
			// failed.
			FileOutputStream out = null;
			String filename = getFilename1();
			try {

				out = new FileOutputStream(filename);
				// write the compressed bitmap at the destination specified by filename.
				scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}


			return filename;

		}

		@Override
		protected void onPostExecute(String imagePath) {
			super.onPostExecute(imagePath);

			// When the file exists, it is shown in the slot chosen by imageClick; only slot 1 sets
			// imagestatus. The counter then advances, and convertimage2 runs either way and
			// catches a missing file.
			File imageFile = new File(imagePath);
			if (imageFile.exists()) {
				Bitmap myBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());

				Bitmap mydrwbg = myBitmap;
				BitmapDrawable ob = new BitmapDrawable(getResources(), mydrwbg);
				
				switch (imageClick) {
				case 1:
					firstImage.setBackgroundDrawable(ob);
					imagestatus=true;
					break;
					case 2:
					secondImage.setBackgroundDrawable(ob);
					break;
					case 3:
					thirdImage.setBackgroundDrawable(ob);
					break;
					case 4:
					fourtImage.setBackgroundDrawable(ob);
					break;
				default:
					break;
				}
		       imageClick++;
			}
			convertimage2(imageFile.getAbsolutePath());
			System.out.println(imageFile.getAbsolutePath());

		}

	}


	/**
	 * Posts the report and maps the reply to a status: 1 for Msg "1", 5 for "2", 6 for "3", 4 for
	 * other replies, 2 for any exception and 3 for a null response.
	 */
	class SendReportdata extends AsyncTask<Void, Void, Integer> {

		ProgressDialog pd;
		int status =0;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog opened here is dismissed by every branch of onPostExecute.
			pd = ProgressDialog.show(ShareActivityNew.this, "", "Please wait...");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String response = new JsonParser(ShareActivityNew.this).executePost(Const.GH_POSTACTIVITY_WITHIMAGE,Param());
			if(response!=null)
			{
			try {
				// The reply is read as a JSON array whose first object carries Msg and Massage. An
				// empty array makes getJSONObject(0) throw and ends in status 2.
				JSONArray jsonArray=new JSONArray(response);
				if(response!=null && response.length()>0)
				{
					JSONObject jsonObject=jsonArray.getJSONObject(0);
					String result= jsonObject.getString("Msg");
					messages= jsonObject.getString("Massage");
					// Msg "1_ABC" splits into "1" and "ABC"; a Msg with no "_" makes str1[1]
					// throw, which also gives status 2.
					String str1[] = result.split("_");
					String Rec_mgs=str1[0];
					String Rec_tran=str1[1];
					if(Rec_mgs.equals("1"))
					{
						status =1;
					} else if(Rec_mgs.equals("2"))
					{
						status =5;
					}
						else if(Rec_mgs.equals("3"))
						{
							status =6;
						}

					else
					{
						status =4;
					}
				}
				else 
				{
					status =0;
				}
				}
			catch (Exception e) {
				// Toasts must be shown on the UI thread, so the error toast is posted there from
				// this background thread.
				status =2;
				final Exception error = e;
				// Toasts must be shown on the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ShareActivityNew.this, "Error : "+error, Toast.LENGTH_SHORT).show();
					}
				});
				}
			}
			else
			{
				status = 3;
			}
			// Fields are joined with "__", and spaces become %20 before the text goes into the log
			// URL.
			Log_data=savetime+"__"+mImeiNumber+"__"+CONTACTNO+"__"+ACTIVITY_CODE+"__"+title_activity+"__"+descb+"__"+lati+"__"+loni+"__"+address+"__"+cid+"__"+lac+"__"+timedate+"__"+online;
			// the error log service is called here, off the UI thread, for every reply but 0 and 4
			if(status!=0 && status!=4)
				workthreadgram(Log_data.toString().replace(" ","%20"));
			return status;
		}


		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The flag is cleared before the outcome is shown, so the user can submit again after
			// a failure; status 1 opens the success dialog, whose button closes the screen.
			clickevent=false;
			switch (status) {
			case -1:
				Progress.stop();
				pd.dismiss();
				Toast.makeText(getApplicationContext(), "Slow Internet Connection", Toast.LENGTH_LONG).show();		
				break;
			case 1:
				pd.dismiss();
				openSuccessDialodg();
				break;
				case 5:
				Progress.stop();
				pd.dismiss();
				Toast.makeText(ShareActivityNew.this, messages, Toast.LENGTH_LONG).show();
				break;

				case 6:
					Progress.stop();
					pd.dismiss();
					Toast.makeText(ShareActivityNew.this, messages, Toast.LENGTH_LONG).show();
					break;
			// Failures 2 and 3 show the logged fields as a toast and then open the detail dialog
			// with the first photo.
			case 2:
				Progress.stop();
				pd.dismiss();
				Toast.makeText(ShareActivityNew.this,"Opps!! something went wrong please try again(Error exception:347)", Toast.LENGTH_LONG).show();
				Toast.makeText(ShareActivityNew.this, Log_data	, Toast.LENGTH_LONG).show();
				openDialogIMage();
				break;
			case 3:
				Progress.stop();
				pd.dismiss();
				Toast.makeText(ShareActivityNew.this,"Opps!! something went wrong please try again(Error null:357)", Toast.LENGTH_SHORT).show();
				Toast.makeText(ShareActivityNew.this, Log_data	, Toast.LENGTH_LONG).show();
				openDialogIMage();
				break;
			// Status 4, along with any other code not listed, shows the server's Massage text.
			default:
				pd.dismiss();
				Toast.makeText(ShareActivityNew.this, messages, Toast.LENGTH_LONG).show();
				break;
			}
		}
	}


}
