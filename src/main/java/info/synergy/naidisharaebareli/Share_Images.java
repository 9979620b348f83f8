/*
 * Shows one image for the current activity code. onCreate starts FullImagesSec, which posts
 * {"TRANNO": code} to an image endpoint, reads the first element of the returned JSON array and
 * decodes its Base64 "Image" text into the ImageView. The worker thread writes that text into the
 * shared img field, and onPostExecute reads it on the UI thread, so img means something only after
 * status 1. FullImages does the same with {"TNO": code} against another endpoint and the "IMPHOTO"
 * key. The action bar's up button closes the screen.
 */
package info.synergy.naidisharaebareli;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.util.Base64;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Share_Images extends Activity{
	
	private ApplicationController appController;
	/**
	 * Base64 image text from the last reply that parsed; it is null when the reply's "Image" value
	 * is missing or JSON null.
	 */
	String img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_images);
		
		// The action bar exists from API level 11 on, so on older devices this block is skipped.
		// An empty span is set as the title, which leaves the bar showing only the up arrow.
		if ((Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= 11)){
			
			SpannableString s = new SpannableString("");
			s.setSpan(new TypefaceSpan("DroidSerif.ttf"), 0, s.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ActionBar ab = getActionBar();
			ab.setTitle(s);
			ab.setDisplayHomeAsUpEnabled(true);
		}
		
		appController = (ApplicationController) getApplication();
		
		// The progress view started in onPreExecute stays up until onPostExecute stops it,
		// whatever the status.
		new FullImagesSec().execute();
	}
	
	
	/**
	 * Builds the request body for FullImagesSec. For example, code "A12" gives {"TRANNO":"A12"}.
	 */
	private String imeiParams(String tno) {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("TRANNO", tno);

		} catch (JSONException e) {
		}

		return jsObj.toString();
	}
	
	/**
	 * Same shape under the key "TNO", used by FullImages.
	 */
	private String imeiParam(String tno) {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("TNO", tno);

		} catch (JSONException e) {
		}

		return jsObj.toString();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int i = item.getItemId();
		// The home/up item finishes the activity; every other item goes to the default handling.
		if (i == android.R.id.home) {
			finish();
			return true;
		}else{
			return super.onOptionsItemSelected(item);
		}
	}
	
	class FullImages extends AsyncTask<Void, Void, Integer>{

		/**
		 * 1 means the image text was read; 0 and -1 both end in the same connection message.
		 */
		int status = 0;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			info.synergy.naidisharaebareli.model.Progress.start(Share_Images.this,"Please wait...");
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			JsonParser jsonParser = new JsonParser(Share_Images.this);
			String _response = jsonParser.executePost(Const.API_SHAREIMAGES, imeiParam(appController.getactivitycode()));


			if (_response != null) {
				JSONArray jsonArray;
				try {
					jsonArray = new JSONArray(_response);

					if (_response != null && _response.length() > 0) {
						status = 1;
						// Only element 0 is read. An empty array, or a missing "IMPHOTO" key,
						// throws and turns into -1.
						JSONObject jObj = jsonArray.getJSONObject(0);
						img = jObj.getString("IMPHOTO");

					}else{
						status= 0 ;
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
		protected void onPostExecute(Integer status) {
			super.onPostExecute(status);
			info.synergy.naidisharaebareli.model.Progress.stop();
			switch (status) {
			case 0:
				Toast.makeText(Share_Images.this, "Check Your Internet Connection", Toast.LENGTH_LONG).show();
				break;
			case -1:
				Toast.makeText(Share_Images.this, "Check Your Internet Connection", Toast.LENGTH_LONG).show();
				break;
			case 1:
				ImageView image = (ImageView) findViewById(R.id.imageView_shareimg);
				// The decoded bytes must be an image format BitmapFactory can read before the
				// bitmap is shown.
				byte[] decodedString = Base64.decode(img, Base64.DEFAULT);
				Bitmap decodebyte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
				image.setImageBitmap(decodebyte);
				break;
			default:
				break;
			}
		
			}
		
	}
	
	class FullImagesSec extends AsyncTask<Void, Void, Integer>{

		int status = 0;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			info.synergy.naidisharaebareli.model.Progress.start(Share_Images.this,"Please wait...");
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			JsonParser jsonParser = new JsonParser(Share_Images.this);
			// The activity code comes from the application controller at run time, not from this
			// screen.
			String _response = jsonParser.executePost(Const.GH_GETIMAGEBYTRONNO, imeiParams(appController.getactivitycode()));


			if (_response != null) {
				JSONArray jsonArray;
				try {
					jsonArray = new JSONArray(_response);

					if (_response != null && _response.length() > 0) {
						
						// An empty array [] throws here and gives -1, not the not-found status.
						JSONObject jObj = jsonArray.getJSONObject(0);
						// isNull is true for both a missing key and a JSON null, so either case
						// reaches status 5 instead of throwing.
						img = jObj.isNull("Image") ? null : jObj.getString("Image");
						
						// 5 marks a response without an image
						if(img == null){
							status = 5;
						}else{
							status = 1;
						}
						

					}else{
						status= 0 ;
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
		protected void onPostExecute(Integer status) {
			super.onPostExecute(status);
			info.synergy.naidisharaebareli.model.Progress.stop();
			switch (status) {
			case 0:
				Toast.makeText(Share_Images.this, "Check Your Internet Connection", Toast.LENGTH_LONG).show();
				break;
			case -1:
				Toast.makeText(Share_Images.this, "Check Your Internet Connection", Toast.LENGTH_LONG).show();
				break;
			// The server answered but had no image, so a short not-found message replaces the
			// connection warning.
			case 5:
				Toast.makeText(Share_Images.this, "Image not found", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				ImageView image = (ImageView) findViewById(R.id.imageView_shareimg);
				byte[] decodedString = Base64.decode(img, Base64.DEFAULT);
				Bitmap decodebyte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
				image.setImageBitmap(decodebyte);
				break;
			default:
				break;
			}
		
			}
		
	}
	

}
