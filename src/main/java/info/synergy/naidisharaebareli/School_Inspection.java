/*
 * Runs a school inspection form. It loads blocks from a JSON endpoint, fetches the schools of
 * whichever block is picked, and collects pupil and teacher counts, six YES/NO answers, a
 * description and up to four camera photos. Each photo is shrunk into a folder under Pictures, and
 * its path is stored under keys "1" to "4" of the image_data preferences. Submitting validates the
 * form. A background task then posts the details as JSON and, only on success, uploads each stored
 * photo by SOAP; both carry the same savetime key. A dialog or a failure toast follows on the main
 * thread.
 */
package info.synergy.naidisharaebareli;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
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
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import info.synergy.naidisharaebareli.adapter.BlockSpinnerAdapter;
import info.synergy.naidisharaebareli.adapter.SchoolSpinnerAdapter;
import info.synergy.naidisharaebareli.model.BlockNew;
import info.synergy.naidisharaebareli.model.Const;
import info.synergy.naidisharaebareli.model.JsonParser;
import info.synergy.naidisharaebareli.model.Progress;
import info.synergy.naidisharaebareli.model.SchoolName;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class School_Inspection extends Activity implements
		android.view.View.OnClickListener {
	/**
	 * Select the file name prefix and extension chosen in getOutputMediaFile.
	 */
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;
	/**
	 * JPEG bytes of the image being uploaded. convertimage fills it and sendimage reads it, so for
	 * each path the two must run in that order.
	 */
	byte[] Binary;

	String tran_id, school_code, block_code;
	Typeface type;

	EditText edt_insptitle, edt_inspdesc, edt_totalstudent, edt_presentstudent,
			edt_totalteach, edt_presentteach;

	/**
	 * Raw text of the four count fields, read on each submit tap and sent unchanged as PSTU, TSTU,
	 * PT and TT.
	 */
	String total_stu, prst_stu, total_teach, prest_teach;
	CheckBox clean_yes, cleanno, carpet_yes, carpet_no, medikit_yes,
			medikit_no, toilet_yes, toilet_no, water_yes, water_no, midday_yes,
			midday_no;

	/**
	 * YES or NO per facility, set by onClick and sent by getsendetails. mImeiNumber is the device
	 * ID from myimeinumber and prefixes savetime.
	 */
	String clean, carpet, drikwater, toilet, midkit, middayy, mImeiNumber;
	Spinner spn_block, spn_school;

	/**
	 * Back the two spinners. The fetch tasks replace these lists, and the selection listeners
	 * index into them by spinner position.
	 */
	ArrayList<BlockNew> blocks = new ArrayList<BlockNew>();
	ArrayList<SchoolName> schools = new ArrayList<SchoolName>();
	/**
	 * Created with the activity on the main thread, so runnables posted to it from worker threads
	 * run on the main thread.
	 */
	final Handler h = new Handler();

	Uri imageUri = null;
	private Uri fileUri; // file url to store image
	String imagePath_PS, imagecurrentpath;
	/**
	 * Next preference key for a compressed photo path. It starts at 1, and
	 * RetriveCapturedImagePath uses it and then increments it.
	 */
	int imageID = 1;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * One more than the number of successful captures, raised in previewCapturedImage.
	 */
	int imageClick = 1;
	Bitmap bitmap = null;
	/**
	 * Becomes true on the first capture that returns OK. Submit refuses to go on until then.
	 */
	boolean imagestatus = false;
	/**
	 * URL-encoded title and description from the submit handler. Only in_desc is sent, as DESC.
	 */
	String in_tit = "", in_desc = "";

	private GridView grid;
	private ImageLoadingUtils utils;
	private List<String> listOfImagesPath;
	private LruCache<String, Bitmap> memoryCache;
	private ApplicationController appController;

	/**
	 * Handle to the image_data preferences, reopened by each method that reads or writes the photo
	 * paths.
	 */
	SharedPreferences storeimagepath;
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	private static final int CAMERA_CAPTURE_VIDEO_REQUEST_CODE = 200;
	private static final String IMAGE_DIRECTORY_NAME = "Hello Camera";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.school_inspection);
		// Restores the capture state saved in onSaveInstanceState. A photo taken while the
		// activity was recreated then still resolves to the right file and counters.
		if (savedInstanceState != null) {
			fileUri = savedInstanceState.getParcelable("file_uri");
			imageID = savedInstanceState.getInt("image_id");
			imageClick = savedInstanceState.getInt("image_click");
		}

		appController = (ApplicationController) getApplication();

		type = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		// permitAll keeps StrictMode from rejecting disk and network work on the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// The action bar exists from API 11. The up arrow it enables is handled in
		// onOptionsItemSelected.
		if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 11) {
			Spannable span = new SpannableString("");
			span.setSpan(new TypefaceSpan("DroidSerif.ttf"), 0, span.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ActionBar action = getActionBar();
			action.setTitle(span);
			action.setDisplayHomeAsUpEnabled(true);
		}

		// appController must already be set, because myimeinumber stores the device ID into it.
		myimeinumber();
		clean_yes = (CheckBox) findViewById(R.id.checkBox_waccleanyes);
		cleanno = (CheckBox) findViewById(R.id.checkBox_waccleanNo);
		carpet_yes = (CheckBox) findViewById(R.id.checkBoxawccarpetyes);
		carpet_no = (CheckBox) findViewById(R.id.checkBox_awccarpetNo);
		medikit_yes = (CheckBox) findViewById(R.id.checkBox_awcmedicianYes);
		medikit_no = (CheckBox) findViewById(R.id.checkBox_awcmedicianNo);
		toilet_yes = (CheckBox) findViewById(R.id.checkBox_awctoiletYes);
		toilet_no = (CheckBox) findViewById(R.id.checkBox_awctoiletNo);
		water_yes = (CheckBox) findViewById(R.id.checkBox_awcdrinkYes);
		water_no = (CheckBox) findViewById(R.id.checkBox_awcdrinkNo);
		midday_yes = (CheckBox) findViewById(R.id.checkBox_middayyes);
		midday_no = (CheckBox) findViewById(R.id.checkBox_middayno);

		TextView awcfacility, awcclean, awccarpet, awcdrink, awctoiletavil, awcmedicineavil, totalpresentchild, totalchild, midday, totalpresentteach, totalteach, txtblock, txtschool;

		awcfacility = (TextView) findViewById(R.id.textView_awcfacility);
		awcclean = (TextView) findViewById(R.id.textView_awcclean);
		awccarpet = (TextView) findViewById(R.id.textView_awccarpet);
		awcdrink = (TextView) findViewById(R.id.textView_awcdrinkwater);
		awctoiletavil = (TextView) findViewById(R.id.textView_awctoilet);
		awcmedicineavil = (TextView) findViewById(R.id.textView_awcmedician);
		totalpresentchild = (TextView) findViewById(R.id.textView_totalpresentchild);
		totalchild = (TextView) findViewById(R.id.textView_totalchild);
		midday = (TextView) findViewById(R.id.textView_midday);
		totalpresentteach = (TextView) findViewById(R.id.textView_presentteacher);
		totalteach = (TextView) findViewById(R.id.textView_totalteacher);
		txtblock = (TextView) findViewById(R.id.textView_txtblock);
		txtschool = (TextView) findViewById(R.id.textView_txtschool);
		edt_insptitle = (EditText) findViewById(R.id.editText_insp_title);
		edt_inspdesc = (EditText) findViewById(R.id.editText_insp_desc);
		edt_totalstudent = (EditText) findViewById(R.id.editText_totalpresentchild);
		edt_presentstudent = (EditText) findViewById(R.id.editText_totalchild);
		edt_totalteach = (EditText) findViewById(R.id.editText_totalpresentteacher);
		edt_presentteach = (EditText) findViewById(R.id.editText_totalteacher);

		txtblock.setTypeface(type);
		txtschool.setTypeface(type);
		awcfacility.setTypeface(type);
		awcclean.setTypeface(type);
		awccarpet.setTypeface(type);
		awcdrink.setTypeface(type);
		awctoiletavil.setTypeface(type);
		awcmedicineavil.setTypeface(type);
		totalpresentchild.setTypeface(type);
		totalchild.setTypeface(type);
		midday.setTypeface(type);
		totalpresentteach.setTypeface(type);
		totalteach.setTypeface(type);
		edt_insptitle.setTypeface(type);
		edt_inspdesc.setTypeface(type);
		clean_yes.setTypeface(type);
		cleanno.setTypeface(type);
		carpet_yes.setTypeface(type);
		carpet_no.setTypeface(type);
		medikit_yes.setTypeface(type);
		medikit_no.setTypeface(type);
		toilet_yes.setTypeface(type);
		toilet_no.setTypeface(type);
		water_yes.setTypeface(type);
		water_no.setTypeface(type);
		midday_yes.setTypeface(type);
		midday_no.setTypeface(type);

		// Every YES/NO box routes to onClick, which makes each pair behave like a radio group.
		clean_yes.setOnClickListener(this);
		cleanno.setOnClickListener(this);
		carpet_yes.setOnClickListener(this);
		carpet_no.setOnClickListener(this);
		medikit_yes.setOnClickListener(this);
		medikit_no.setOnClickListener(this);
		toilet_yes.setOnClickListener(this);
		toilet_no.setOnClickListener(this);
		water_yes.setOnClickListener(this);
		water_no.setOnClickListener(this);
		midday_yes.setOnClickListener(this);
		midday_no.setOnClickListener(this);

		utils = new ImageLoadingUtils(this);

		// The limit is 60 MiB because sizeOf reports bytes.
		memoryCache = new LruCache<String, Bitmap>(
				60 * 1024 * 1024) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {

				// getByteCount exists from API 12. Below that, row bytes times height gives the
				// same figure: 612x816 ARGB_8888 is 2448 x 816 = 1,997,568 bytes.
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {

					return bitmap.getByteCount();
				} else {

					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			}
		};

		spn_block = (Spinner) findViewById(R.id.spinner_blocklist);
		spn_school = (Spinner) findViewById(R.id.spinner_schoollist);
		grid = (GridView) findViewById(R.id.gridView_insp_img);

		spn_block
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// The block name, not its code, becomes block_code, which Schools sends as
						// BLOCK and getsendetails sends with the details. Each selection starts a
						// new school fetch, including the first one shown after FetchBlockss sets
						// the adapter.
						block_code = blocks.get(position)
								.getBlockName();
						appController.setJobDate(block_code);
						new Schools().execute();

					}

					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		spn_school
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Likewise the school name becomes school_code, sent as SCHOOL.
						school_code = schools.get(position)
								.getSchoolName();
						appController.setDropTime(school_code);
					}

					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// Starts the chain: blocks load, the spinner selects one, and that selection loads its
		// schools.
		new FetchBlockss().execute();

		Button btn_clickInsp = (Button) findViewById(R.id.button_insp_clickimage);
		btn_clickInsp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the counter reads 1 to 4, another capture is allowed. After the fourth OK
				// result it reads 5, and the button only shows a toast.
				if (imageClick <= 4) {
					captureImage();
				} else {
					Toast.makeText(
							getApplicationContext(),
							"Sorry!! Not Click More than 4 Image",
							Toast.LENGTH_LONG).show();
				}

			}
		});

		RelativeLayout layout_Submitinsp = (RelativeLayout) findViewById(R.id.layout_submitinsp);
		layout_Submitinsp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// savetime joins the device ID with the day, hour, minute and second of this tap.
				// For day 05 at 14:03:09 the suffix is 05140309. It ties the details (TN) to each
				// image (PhoneNo).
				String pattern = "ddHHmmss";
				SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
				timeStamp = sdf.format(new Date());
				savetime = mImeiNumber + "-"
						+ timeStamp;
				prst_stu = edt_presentstudent.getText().toString();
				total_stu = edt_totalstudent.getText().toString();
				total_teach = edt_totalteach.getText().toString();
				prest_teach = edt_presentteach.getText().toString();

				// Checks run in order and stop at the first gap, each with its own toast. The four
				// counts must be non-empty, each facility pair answered, the description non-empty
				// and one photo taken. The title may be empty.
				if (prst_stu.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Enter No. of Total Student", Toast.LENGTH_LONG)
							.show();
				} else if (total_stu.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Enter No. of Present Student", Toast.LENGTH_LONG)
							.show();
				} else if (total_teach.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Enter No. of Present Teacher", Toast.LENGTH_LONG)
							.show();
				} else if (prest_teach.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Enter No. of Total Teacher", Toast.LENGTH_LONG)
							.show();
				} else if (cleanb == false) {
					Toast.makeText(getApplicationContext(),
							"Select School Cleaning Condition",
							Toast.LENGTH_LONG).show();
				} else if (carpetb == false) {
					Toast.makeText(getApplicationContext(),
							"Select Carpet is Avilable or not",
							Toast.LENGTH_LONG).show();
				} else if (midkitb == false) {
					Toast.makeText(getApplicationContext(),
							"Select Medicine Kit is Avilable or not",
							Toast.LENGTH_LONG).show();
				} else if (toiletb == false) {
					Toast.makeText(getApplicationContext(),
							"Select Toilet is Avilable or not",
							Toast.LENGTH_LONG).show();
				} else if (drikwaterb == false) {
					Toast.makeText(getApplicationContext(),
							"Select Drinking Water is Avilable or not",
							Toast.LENGTH_LONG).show();
				} else if (middayb == false) {
					Toast.makeText(getApplicationContext(),
							"Select Mid-Day Meal is Avilable or not",
							Toast.LENGTH_LONG).show();
				} else if (edt_inspdesc.getText().toString().length() < 1) {
					Toast.makeText(getApplicationContext(),
							"Enter Description", Toast.LENGTH_LONG).show();

				} else if (imagestatus == false) {
					Toast.makeText(getApplicationContext(), "Click Image",
							Toast.LENGTH_LONG).show();

				} else {
					// total_stu comes from the editText_totalpresentchild field and prst_stu from
					// editText_totalchild. Submission is refused when the first exceeds the
					// second, for example 30 against 25. The teacher counts are compared the same
					// way.
					int totalstuent = Integer.parseInt(total_stu);
					int totalstufrom = Integer.parseInt(prst_stu);
					int presenentteacher = Integer.parseInt(prest_teach);
					int totalteache = Integer.parseInt(total_teach);
					try {
						// URL encoding turns spaces into + and non-ASCII text into %XX bytes
						// before the text goes into the JSON.
						in_tit = URLEncoder.encode(edt_insptitle.getText()
								.toString(), "UTF-8");
						in_desc = URLEncoder.encode(edt_inspdesc.getText()
								.toString(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					if (totalstuent > totalstufrom) {
						Toast.makeText(getApplicationContext(),
								"No. of Present Student Greater than to Total",
								Toast.LENGTH_LONG).show();
					} else if (totalteache > presenentteacher) {
						Toast.makeText(getApplicationContext(),
								"No. of Present Teacher Greater than to Total",
								Toast.LENGTH_LONG).show();

					} else {
						new Saveinpsdetailss(School_Inspection.this).execute();

					}
				}

			}
		});
		// mediaStorageDir receives the camera's full-size photos and mediaStorageDircompress the
		// shrunk copies written at getFilename's paths. Both are static and shared with
		// getOutputMediaFile.
		mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);

		mediaStorageDircompress = new File(Environment
				.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES).getPath(),
				"MyFolder/Images");
		// Removes earlier raw and compressed photos before any capture. RetriveCapturedImagePath
		// lists every file in the compressed folder, so leftovers would otherwise be shown and
		// stored. A recreated screen keeps them, with its counters, for the photo the camera is
		// writing.
		if (savedInstanceState == null) {
			deletefile();

			deletefile2();
			clear();
		}

	}

	/**
	 * Saves what the camera round trip needs: where the photo goes and the two counters. onCreate
	 * reads the same keys back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("file_uri", fileUri);
		outState.putInt("image_id", imageID);
		outState.putInt("image_click", imageClick);
	}

	/**
	 * Empties image_data synchronously with commit, so paths from an earlier form cannot be
	 * uploaded by myRunnablesend. The reads after it only log the now-empty keys.
	 */
	public void clear() {
		storeimagepath = getSharedPreferences("image_data", 0);
		SharedPreferences.Editor editor = storeimagepath.edit();
		editor.clear();
		editor.commit();
		String img1 = storeimagepath.getString("1", null);
		String img2 = storeimagepath.getString("2", null);
		String img3 = storeimagepath.getString("3", null);
		String img4 = storeimagepath.getString("4", null);
		System.out.println(img1 + "," + img2 + "," + img3 + "," + img4);
	}

	/**
	 * Deletes the plain files in the full-size photo folder and leaves subfolders. Nothing happens
	 * if the folder does not exist.
	 */
	private void deletefile() {

		ArrayList<String> nameOfFiles = new ArrayList<String>();

		String path1 = "" + mediaStorageDir;
		File targetDirectory = new File(path1);

		if (targetDirectory.exists()) {
			File[] files = targetDirectory.listFiles();

			Arrays.sort(files);
			for (int i = 0; i < files.length; i++) {
				File localFile = files[i];
				if (!localFile.isDirectory()) {

					localFile.delete();
				}
			}
		}
	}

	/**
	 * Does the same for the compressed-photo folder, which RetriveCapturedImagePath lists.
	 */
	private void deletefile2() {

		ArrayList<String> nameOfFiles = new ArrayList<String>();

		String path1 = "" + mediaStorageDircompress;
		File targetDirectory = new File(path1);

		if (targetDirectory.exists()) {
			File[] files = targetDirectory.listFiles();

			Arrays.sort(files);
			for (int i = 0; i < files.length; i++) {
				File localFile = files[i];
				if (!localFile.isDirectory()) {

					localFile.delete();
				}
			}
		}
	}

	/**
	 * Loads the schools of block_code and fills the school spinner. status is 1 for a parsed
	 * array, 0 for no reply and -1 for a JSON error.
	 */
	class Schools extends AsyncTask<String, Void, Integer> {

		int status = -1;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Progress.start(School_Inspection.this, "Please wait...");
		}

		@Override
		protected Integer doInBackground(String... urls) {

			JsonParser jsonParser1 = new JsonParser(School_Inspection.this);
			// The body comes from pollingParam, such as {"BLOCK":"<name>"}.
			String jsonFile = jsonParser1.executePost(Const.API_INSPSCHOOL,
					pollingParam(block_code));

			if (jsonFile != null) {
				try {
					JSONArray jarray = new JSONArray(jsonFile);
					status = 1;

					// jsonFile cannot be null here. An empty array still replaces schools with an
					// empty list but keeps status 1. A reply that fails partway keeps the old list.
					if (jsonFile != null && jsonFile.length() > 0) {
						ArrayList<SchoolName> list = new ArrayList<SchoolName>();
						for (int i = 0; i < jarray.length(); i++) {
							status = 1;
							JSONObject jsonObject = jarray.getJSONObject(i);
							SchoolName schoolname = new SchoolName();
							schoolname.setSchoolName(jsonObject
									.getString("SCHOOL_NAME"));
							list.add(schoolname);
						}
						schools = list;
					}

				} catch (JSONException e) {
					status = -1;

				}
			} else {
				status = 0;
			}

			return status;

		}

		@Override
		protected void onPostExecute(Integer status) {
			super.onPostExecute(status);
			Progress.stop();
			switch (status) {

			// No reply closes the whole activity. A JSON error leaves the spinner as it was.
			case 0:
				finish();
				break;

			case 1:

				SchoolSpinnerAdapter spnschool = new SchoolSpinnerAdapter(
						School_Inspection.this, schools);
				spn_school.setAdapter(spnschool);

				break;

			default:
				break;
			}

		}
	}

	/**
	 * Fetches the block list for the block spinner.
	 */

	class FetchBlockss extends AsyncTask<Void, Void, Integer> {
		/**
		 * Stays 0 for an empty array and becomes 1 once any item is read. It is -1 on no reply or
		 * a JSON error, and only 1 installs the adapter.
		 */
		int status = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Progress.start(School_Inspection.this, "Please wait...");
		}

		@Override
		protected Integer doInBackground(Void... params) {

			JsonParser jParser1 = new JsonParser(School_Inspection.this);

			String data = jParser1.executePost(Const.API_INSPBLOCK, "");
			if (data != null) {

				try {
					JSONArray jarray = new JSONArray(data);

					if (data != null && data.length() > 0) {
						blocks = new ArrayList<BlockNew>();
						for (int i = 0; i < jarray.length(); i++) {
							status = 1;
							JSONObject jsonObject = jarray.getJSONObject(i);

							BlockNew bn = new BlockNew();
							// Block_Code is stored, but the block listener reads the name.
							bn.setBlockCode(jsonObject.getString("Block_Code"));
							bn.setBlockName(jsonObject.getString("Block_Name"));

							blocks.add(bn);
						}
					} else {
						status = 0;
					}
				}

				catch (JSONException e) {
					status = -1;

				}

			} else {
				status = -1;
			}
			return status;
		}

		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			Progress.stop();
			// Reads the field status, which holds the same value doInBackground returned. Unlike
			// Schools, a failure here does not close the activity, and the spinners stay empty.
			switch (status) {
			case 1:
				BlockSpinnerAdapter spnblocks = new BlockSpinnerAdapter(
						School_Inspection.this, blocks);
				spn_block.setAdapter(spnblocks);

				break;

			default:
				break;
			}

		}
	}

	/**
	 * Wraps the block as {"BLOCK": block_code}. A null block_code makes put drop the key, which
	 * yields {}.
	 */
	private String pollingParam(String block_code) {
		JSONObject holder = new JSONObject();
		try {
			holder.put("BLOCK", block_code);

		} catch (JSONException e) {

		}

		return holder.toString();
	}

	/**
	 * Runs on the AsyncTask worker thread. Only the first line of the response is parsed as a JSON
	 * array. Returns false on any failure, including a network or parse error, so that no image is
	 * uploaded for details the server did not take.
	 */
	private boolean getsendetails() {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			String url = Const.API_SCHOOLINSP;
			HttpPost httpPost = new HttpPost(url);
			JSONObject holder = new JSONObject();
			holder.put("TN", savetime);
			holder.put("IMEI", mImeiNumber);
			holder.put("BLOCK", block_code);
			holder.put("SCHOOL", school_code);

			// TITLE is always sent as NA.
			holder.put("TITLE", "NA");
			holder.put("DESC", in_desc);

			holder.put("BY", appController.getCustomerPhoneNo());
			holder.put("LAT", appController.getlatitude());
			holder.put("LON", appController.getlongitude());

			holder.put("CLEAN", clean);
			holder.put("CARPET", carpet);
			holder.put("MKIT", midkit);
			holder.put("TOILET", toilet);
			holder.put("DWATER", drikwater);
			holder.put("MDM", middayy);

			holder.put("PSTU", prst_stu);
			holder.put("TSTU", total_stu);
			holder.put("PT", prest_teach);
			holder.put("TT", total_teach);

			String data = holder.toString();
			StringEntity se = new StringEntity(data);
			httpPost.setEntity(se);
			HttpResponse response = httpClient.execute(httpPost);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), "UTF-8"));
			String json = reader.readLine();

			JSONArray jArray = new JSONArray(json);
			// getJSONObject(0) throws on an empty array or a first item that is not an object, so
			// such replies also count as failure.
			JSONObject jsonObject = jArray.getJSONObject(0);
			return true;
		} catch (Exception e) {
			Log.d("InputStream", "" + e.getLocalizedMessage());
		}
		return false;

	}

	String savetime;
	static File mediaStorageDir;
	static File mediaStorageDircompress;
	/**
	 * Also written by getOutputMediaFile. The submit handler reads it straight after setting it.
	 */
	static String timeStamp;

	/*
	 * capturing Image from camera
	 */
	private void captureImage() {
		Intent captureImageIntent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full-size photo to fileUri rather than return a
		// thumbnail. That is why previewCapturedImage reads the file from fileUri and not from the
		// result Intent.
		fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
		captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		startActivityForResult(captureImageIntent,
				CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
	}

	public Uri getOutputMediaFileUri(int type) {
		return Uri.fromFile(getOutputMediaFile(type));
	}

	static File mediaFile;

	/**
	 * Being static, it resets the static mediaStorageDir and timeStamp. It creates the folder if
	 * needed and returns null if that fails or the type is unknown. Names have one-second
	 * resolution (IMG_yyyyMMdd_HHmmss.jpg), so two captures in the same second share a name.
	 */
	private static File getOutputMediaFile(int type) {

		mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);

		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME,
						"Oops! Failed create " + IMAGE_DIRECTORY_NAME
								+ " directory");
				return null;
			}
		}

		timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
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
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK capture result counts toward the four photos. A cancelled or failed capture
		// only shows a toast.
		if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {

				try {
					previewCapturedImage();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(getApplicationContext(),
						"User cancelled image capture", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(getApplicationContext(),
						"Sorry! Failed to capture image", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (requestCode == CAMERA_CAPTURE_VIDEO_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {

			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(getApplicationContext(),
						"User cancelled video recording", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(getApplicationContext(),
						"Sorry! Failed to record video", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	private void previewCapturedImage() throws IOException {
		try {
			// Both values change here, before compression finishes. The capture limit and the
			// submit check therefore count the photo at once.
			imageClick++;
			imagestatus = true;
			ImageCompressionAsyncTask imageCompressionAsyncTask = new ImageCompressionAsyncTask(
					false);
			imageCompressionAsyncTask.execute(fileUri.getPath());

		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns every file in the compressed folder, sorted by path, for the grid. Each file is
	 * written under the same key imageID, so the key ends up holding the last path in sort order.
	 * The names are equal-length millisecond counts, so that is the newest photo: with A.jpg then
	 * B.jpg on the second capture, key 2 gets B.jpg. imageID rises once per call, and only if the
	 * folder exists.
	 */
	private List<String> RetriveCapturedImagePath() {
		List<String> tFileList = new ArrayList<String>();

		String path1 = "" + mediaStorageDircompress;
		File f = new File(path1);
		if (f.exists()) {
			File[] files = f.listFiles();
			Arrays.sort(files);

			for (int i = 0; i < files.length; i++) {
				File file = files[i];

				if (!file.isDirectory()) {
					tFileList.add(file.getPath());
					file.getPath();
					storeimagepath = getSharedPreferences("image_data", 0);
					SharedPreferences.Editor editor = storeimagepath.edit();
					editor.putString("" + imageID, file.getPath());
					editor.commit();
					System.out.println(imageID + file.getPath());
				}
			}
			imageID++;
		}
		return tFileList;
	}

	/**
	 * Shows each path as a grid thumbnail, decoded at one eighth of each side and turned by its
	 * EXIF tag. A 612x816 file comes out at roughly 76x102.
	 */
	public class ImageListAdapter extends BaseAdapter {
		private List<String> imgPic;
		private Context context;

		// method of the class to initialize
		public ImageListAdapter(Context c, List<String> thumbnails) {
			context = c;
			imgPic = thumbnails;
		}

		// method used to get the adapter size
		public int getCount() {
			if (imgPic != null) {
				return imgPic.size();
			} else {
				return 0;
			}
		}

		// method used to get the adapter position
		public Object getItem(int position) {
			return position;
		}

		// method used to get the row id of the item
		public long getItemId(int position) {
			return position;
		}

		// method to get the view of the index
		public View getView(int position, View convertView, ViewGroup parent) {
			BitmapFactory.Options options;
			ImageView imageView = null;
			// Both branches build the same options. Only the view differs, new or reused.
			if (convertView == null) {
				imageView = new ImageView(context);
				imageView.setLayoutParams(new GridView.LayoutParams(
						GridView.LayoutParams.MATCH_PARENT, GridView.LayoutParams.MATCH_PARENT));
				imageView.setPadding(0, 0, 0, 0);
				options = new BitmapFactory.Options();
				options.inDither = false;
				options.inPurgeable = true;
				options.inInputShareable = true;
				options.inTempStorage = new byte[32 * 1024];
				options.inSampleSize = 8;
			} else {
				imageView = (ImageView) convertView;
				options = new BitmapFactory.Options();
				options.inDither = false;
				options.inPurgeable = true;
				options.inInputShareable = true;
				options.inTempStorage = new byte[32 * 1024];
				options.inSampleSize = 8;
			}

			FileInputStream fis = null;
			Bitmap bmp = null;
			try {
				fis = new FileInputStream(new File(imgPic.get(position) + ""));
				bmp = BitmapFactory.decodeFileDescriptor(fis.getFD(), null,
						options);
				Matrix matrix = new Matrix();
				// The orientation is read from each listed file. compressImage already turned the
				// pixels and wrote no tag, so the compressed copies are not turned again.
				ExifInterface exif = new ExifInterface(imgPic.get(position) + "");
				String orientString = exif
						.getAttribute(ExifInterface.TAG_ORIENTATION);
				int orientation = orientString != null ? Integer
						.parseInt(orientString)
						: ExifInterface.ORIENTATION_NORMAL;

				int rotationAngle = 0;
				if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
					rotationAngle = 90;
				if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
					rotationAngle = 180;
				if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
					rotationAngle = 270;

				// The turn is about the centre, and createBitmap sizes the result to fit it. A
				// 90-degree turn therefore swaps width and height.
				matrix.setRotate(rotationAngle, (float) bmp.getWidth() / 2,
						(float) bmp.getHeight() / 2);
				bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
						bmp.getHeight(), matrix, true);
				imageView.setImageBitmap(bmp);
				imageView.setId(position);
				// Once decoded, each view is resized to 200x160 pixels, replacing the MATCH_PARENT
				// size set on creation.
				imageView.setLayoutParams(new GridView.LayoutParams(200, 160));
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return imageView;
		}
	}

	/*
	 * getting latest compressed image path
	 */
	class ImageCompressionAsyncTask extends
			AsyncTask<String, Void, String> {
		private boolean fromGallery;

		public ImageCompressionAsyncTask(boolean fromGallery) {
			this.fromGallery = fromGallery;
		}

		@Override
		protected String doInBackground(String... params) {
			return compressImage(params[0]);
		}

		/*
		 * Reduce the clicked image size & generates a temporary file
		 */
		public String compressImage(String imageUri) {

			String filePath = getRealPathFromURI(imageUri);
			Bitmap scaledBitmap = null;

			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first decode returns no bitmap; it only fills outWidth and outHeight with the
			// full photo size.
			options.inJustDecodeBounds = true;
			Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
			int actualHeight = options.outHeight;
			int actualWidth = options.outWidth;

			float maxHeight = 816.0f;
			float maxWidth = 612.0f;
			// Example: 3000x4000 gives 0.75, which takes the last branch: 612x816. 3200x4000
			// gives 0.8, which takes the second branch: height = 612/3200*4000 = 765 and width =
			// 612. A 4000x3000 image also takes the second branch: height = 612/4000*3000 = 459
			// and width = 612.
			float imgRatio = (float) actualWidth / actualHeight;
			if (actualHeight > maxHeight || actualWidth > maxWidth) {
				if (imgRatio < 0.75f) {
					actualWidth = (int) ((maxHeight / actualHeight) * actualWidth);
					actualHeight = (int) maxHeight;
				} else if (imgRatio > 0.75f) {
					actualHeight = (int) ((maxWidth / actualWidth) * actualHeight);
					actualWidth = (int) maxWidth;
				} else {
					actualHeight = (int) maxHeight;
					actualWidth = (int) maxWidth;

				}
			}
			// The sample size from utils shrinks the decode. The exact fit to actualWidth x
			// actualHeight is done by the canvas below.
			options.inSampleSize = utils.calculateInSampleSize(options,
					actualWidth, actualHeight);
			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inTempStorage = new byte[16 * 1024];

			try {
				bmp = BitmapFactory.decodeFile(filePath, options);
			} catch (OutOfMemoryError exception) {
				exception.printStackTrace();

			}
			try {
				scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight,
						Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError exception) {
				exception.printStackTrace();
			}

			// outWidth and outHeight now hold the sampled decode size, so these ratios scale it to
			// the target. A 750x1000 decode drawn to 612x816 gives 0.816 on both axes.
			float ratioX = actualWidth / (float) options.outWidth;
			float ratioY = actualHeight / (float) options.outHeight;
			float middleX = actualWidth / 2.0f;
			float middleY = actualHeight / 2.0f;

			Matrix scaleMatrix = new Matrix();
			scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

			Canvas canvas = new Canvas(scaledBitmap);
			canvas.setMatrix(scaleMatrix);
			// The bitmap is placed centred on the target's middle, and the matrix scales about
			// that point, so the bitmap fills the whole target.
			canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2,
					middleY - bmp.getHeight() / 2, new Paint(
							Paint.FILTER_BITMAP_FLAG));

			ExifInterface exif;
			try {
				exif = new ExifInterface(filePath);

				// EXIF orientation 6, 3 and 8 are the standard 90, 180 and 270 degree turns. Any
				// other value, including the 0 default for a missing tag, leaves the pixels as
				// they are.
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

			FileOutputStream out = null;
			// Each output gets a fresh millisecond-named file, and the path is returned even if
			// writing failed.
			String filename = getFilename();
			try {
				out = new FileOutputStream(filename);

				// Quality 80 here. convertimage later recompresses at 40 for the upload.
				scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return filename;

		}

		@Override
		protected void onPostExecute(String imagewthdetails) {
			super.onPostExecute(imagewthdetails);
			// imagecurrentpath keeps the newest file. RetriveCapturedImagePath then stores that
			// newest path under the next key and lists all the files for the grid.
			imagecurrentpath = imagewthdetails;

			listOfImagesPath = null;
			listOfImagesPath = RetriveCapturedImagePath();
			h.post(myRunnablepre);

		}
	}

	/**
	 * Posted from onPostExecute, so the grid refresh runs on a later turn of the main loop, after
	 * listOfImagesPath is set.
	 */
	final Runnable myRunnablepre = new Runnable() {
		public void run() {
			grid.setAdapter(new ImageListAdapter(School_Inspection.this,
					listOfImagesPath));
		}
	};

	/*
	 * Getting reduced image absolute path
	 */
	private String getRealPathFromURI(String contentUri) {
		// When the content resolver gives no cursor, the URI's own path is returned. Otherwise the
		// DATA column of the first row gives the file path.
		Uri uri = Uri.parse(contentUri);
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			return cursor.getString(idx);
		}
	}

	/*
	 * Generates a temporary file for an image captured.
	 */
	public String getFilename() {
		// Uses the same Pictures/MyFolder/Images folder as mediaStorageDircompress and creates it
		// on first use.
		File file = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES).getPath(), "MyFolder/Images");
		if (!file.exists()) {
			file.mkdirs();
		}
		String uriSting = (file.getAbsolutePath() + "/"
				+ System.currentTimeMillis() + ".jpg");
		return uriSting;
	}

	/**
	 * The dialog cannot be cancelled, so its button, which closes the activity, is the only way
	 * out.
	 */
	private void downloadleave() {
		final Dialog dialog = new Dialog(School_Inspection.this,
				R.style.DialogSlideAnim);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.statusdialog);
		dialog.setCancelable(false);
		TextView textView_confrmtext = (TextView) dialog
				.findViewById(R.id.textView_confrmtext);
		textView_confrmtext.setText("Confirmation");
		textView_confrmtext.setTypeface(type);
		TextView textView_msgtext = (TextView) dialog
				.findViewById(R.id.textView_msgtext);
		textView_msgtext.setText("Inspection Submitted Successfully. Thanks to Joining Basic Shiksha Parishad Ghazipur.");
		textView_msgtext.setTypeface(type);

		dialog.show();

		Button button_statusbutn = (Button) dialog
				.findViewById(R.id.button_statusbutn);
		button_statusbutn.setTypeface(type);
		button_statusbutn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();

			}
		});
	}

	/**
	 * Submits the form. It returns no value, and its outcome reaches the main thread through h.
	 */
	public class Saveinpsdetailss extends AsyncTask<String, String, String> {
		public School_Inspection activity;

		public Saveinpsdetailss(School_Inspection activity) {

			this.activity = activity;
			// Runs in the constructor on the UI thread. myRunnabletoast or myRunnablefail stops this
			// progress after the uploads.
			Progress.start(School_Inspection.this, "Uploading ...");

		}

		/**
		 * Uploads the images on this worker thread only after getsendetails has saved the
		 * inspection details, so images always follow them.
		 */
		@Override
		protected String doInBackground(String... params) {
			if (activity.getsendetails()) {
				// myRunnablesend runs here directly, so every image upload also happens on this
				// worker thread.
				myRunnablesend.run();
			} else {
				h.post(myRunnablefail);
			}

			return null;
		}

	}

	/**
	 * Does no background work. Its completion only posts the grid refresh.
	 */
	public class MyTask1 extends AsyncTask<String, String, String> {
		public School_Inspection activity;

		public MyTask1(School_Inspection activity) {

			this.activity = activity;
		}

		@Override
		protected String doInBackground(String... params) {

			return null;
		}

		protected void onPostExecute(String vale) {

			// Posts to the handler of the activity it was given.
			activity.h.post(myRunnableimageset);

		}
	}

	/**
	 * Rebuilds the grid adapter from listOfImagesPath, as myRunnablepre does.
	 */
	final Runnable myRunnableimageset = new Runnable() {
		public void run() {
			grid.setAdapter(new ImageListAdapter(School_Inspection.this,
					listOfImagesPath));

		}
	};

	/**
	 * On success it stops the upload progress and shows the confirmation dialog.
	 */
	final Runnable myRunnabletoast = new Runnable() {
		public void run() {
			Progress.stop();
			downloadleave();
		}
	};

	/**
	 * Used both when the details are refused and when any image upload fails. The form stays
	 * filled, and submitting again builds a new savetime.
	 */
	final Runnable myRunnablefail = new Runnable() {
		public void run() {
			Progress.stop();
			Toast.makeText(School_Inspection.this, "Slow Internet Connection. Try Again", Toast.LENGTH_LONG).show();
		}
	};

	// uploads every stored image path, then shows the confirmation dialog, or the failure if one
	// upload failed
	final Runnable myRunnablesend = new Runnable() {
		public void run() {
			// Keys missing from image_data read as null, and concatenation turns them into the
			// text null, which the loop skips. With only keys 1 and 2 set, the array is path1,
			// path2, null, null, so two uploads run.
			storeimagepath = getSharedPreferences("image_data", 0);
			String img1 = storeimagepath.getString("1", null);
			String img2 = storeimagepath.getString("2", null);
			String img3 = storeimagepath.getString("3", null);
			String img4 = storeimagepath.getString("4", null);
			String str_rawData = img1 + "," + img2 + "," + img3 + "," + img4;

			String[] arrayStr = str_rawData.split(",");
			boolean sent = true;

			for (int i = 0; i < arrayStr.length; i++) {

				imagePath_PS = arrayStr[i];
				if (imagePath_PS.contains("null")) {
					System.out.println(imagePath_PS);
				} else {
					System.out.println(imagePath_PS);
					convertimage();
					// sendimage is called before the &&, so every image is still tried after a
					// failure. sent ends false if any upload failed.
					sent = sendimage() && sent;
				}
			}

			h.post(sent ? myRunnabletoast : myRunnablefail);
		}
	};

	/**
	 * Re-encodes the file at imagePath_PS as JPEG quality 40 into Binary, then frees the decoded
	 * bitmap. It works on shared fields, so callers set imagePath_PS first.
	 */
	public void convertimage() {
		try {

			FileInputStream inFile = new FileInputStream(imagePath_PS);

			bitmap = BitmapFactory.decodeStream(inFile);
			final ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bos);
			Binary = bos.toByteArray();
			bos.flush();
			bos.close();
			inFile.close();
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;

			}

		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Sends one image as a SOAP 1.1 call in .NET style, with MarshalBase64 letting the byte array
	 * go as base64. PhoneNo carries savetime, matching the TN of the details. Any exception,
	 * including a reply body that is not a SoapObject, gives false.
	 */
	private boolean sendimage() {
		String namespace = "http://tempuri.org/";
		String url = Const.IMAGE_URL;
		String methodname = "GhImagesSaving";
		SoapObject request = new SoapObject(namespace, methodname);

		request.addProperty("PhoneNo", savetime);
		request.addProperty("sType", "INSP");
		request.addProperty("fileData", Binary);
		request.addProperty("ActivityCode", "00");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		new MarshalBase64().register(envelope);
		envelope.encodingStyle = SoapSerializationEnvelope.ENC;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		AndroidHttpTransport transport = new AndroidHttpTransport(url);
		String answer = "";

		try {
			String soaption = namespace + methodname;
			transport.call(soaption, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			answer = response.toString();
			System.out.println(answer);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	@SuppressWarnings("deprecation")
	private void myimeinumber() {
		// Reads the telephony device ID once per screen creation into mImeiNumber and the
		// application controller.
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mImeiNumber = telephonyManager.getDeviceId();
		 appController.setImei(mImeiNumber);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow enabled in onCreate closes the activity.
		case android.R.id.home:
			this.finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Each flag becomes true once its pair has an answer and is never set back to false. The
	 * submit handler requires all six.
	 */
	boolean cleanb, carpetb, midkitb, toiletb, drikwaterb,middayb;

	@Override
	public void onClick(View view) {

		// A tap on an already checked box is first unchecked by the CheckBox's own toggle, then
		// re-checked here. An answer can therefore be changed but not cleared.
		switch (view.getId()) {
		case R.id.checkBox_awccarpetNo:
			carpet_yes.setChecked(false);
			carpet_no.setChecked(true);
			carpet = "NO";
			carpetb = true;
			break;
		case R.id.checkBox_awcdrinkNo:
			water_yes.setChecked(false);
			water_no.setChecked(true);
			drikwater = "NO";
			drikwaterb = true;
			break;

		case R.id.checkBox_awcdrinkYes:
			water_yes.setChecked(true);
			water_no.setChecked(false);
			drikwater = "YES";
			drikwaterb = true;
			break;

		case R.id.checkBox_awcmedicianNo:
			medikit_yes.setChecked(false);
			medikit_no.setChecked(true);
			midkit = "NO";
			midkitb = true;
			break;

		case R.id.checkBox_awcmedicianYes:
			medikit_yes.setChecked(true);
			medikit_no.setChecked(false);
			midkit = "YES";
			midkitb = true;
			break;

		case R.id.checkBox_awctoiletNo:
			toilet_yes.setChecked(false);
			toilet_no.setChecked(true);
			toilet = "NO";
			toiletb = true;
			break;

		case R.id.checkBox_awctoiletYes:
			toilet_yes.setChecked(true);
			toilet_no.setChecked(false);
			toilet = "YES";
			toiletb = true;
			break;

		case R.id.checkBox_middayno:
			midday_yes.setChecked(false);
			midday_no.setChecked(true);
			middayy = "NO";
			middayb = true;
			break;

		case R.id.checkBox_middayyes:
			midday_yes.setChecked(true);
			midday_no.setChecked(false);
			middayy = "YES";
			middayb = true;
			break;

		case R.id.checkBox_waccleanNo:
			clean_yes.setChecked(false);
			cleanno.setChecked(true);
			clean = "NO";
			cleanb = true;
			break;

		case R.id.checkBox_waccleanyes:
			clean_yes.setChecked(true);
			cleanno.setChecked(false);
			clean = "YES";
			cleanb = true;
			break;

		case R.id.checkBoxawccarpetyes:
			carpet_yes.setChecked(true);
			carpet_no.setChecked(false);
			carpet = "YES";
			carpetb = true;
			break;

		default:
			break;
		}
	}
}
