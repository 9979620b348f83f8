/*
 * Collects a title, a description and up to four camera photos, then uploads the photos and a JSON
 * report. Each photo the camera writes is shrunk to fit 612 by 816, turned upright from its EXIF
 * tag and saved as a JPEG in a second folder. That folder is then relisted, its newest path is
 * stored in the "image_data" preferences under the next key, and the grid is redrawn. Submitting
 * waits 500 ms, looks up an address, then uploads every stored path over SOAP, tracking the
 * outcome in the shared exception field. The report is posted only when all uploads succeed, and
 * its success opens a closing dialog.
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
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

/**
 * Screen state lives in fields shared by the click handlers, the camera result, the async tasks
 * and the posted runnables. imageID, imageClick and fileUri are also kept in the instance state,
 * so a capture survives the screen being recreated while the camera runs.
 */
public class Miscellaneous_Image extends Activity {
    SharedPreferences prefs;
    /**
     * Created on the main thread, so the grid refreshes, the upload run and the closing dialog
     * posted to it all run on the main thread.
     */
    final Handler h = new Handler();
    TextView tv_title, tv_try, tv_pic;
    /**
     * Used only for calculateInSampleSize when a capture is compressed.
     */
    private ImageLoadingUtils utils;
    /**
     * Folder name under the public Pictures directory for the full-size camera files; compressed
     * copies go to MyFolder/Images instead.
     */
    private static final String IMAGE_DIRECTORY_NAME = "Hello Camera";
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    private Uri fileUri; // file url to store image/video
    private GridView grid;
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    /**
     * captureImage starts the camera with the image code, and onActivityResult branches on these
     * two codes.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final int CAMERA_CAPTURE_VIDEO_REQUEST_CODE = 200;
    /**
     * Capacity and sizeOf both count bytes, not entries.
     */
    private LruCache<String, Bitmap> memoryCache;
    static File mediaStorageDircompress;
    private List<String> listOfImagesPath;
    static File mediaFile;
    /**
     * Static, so shared by every instance of this screen; onCreate sets it and getOutputMediaFile
     * sets it again to the same path.
     */
    static File mediaStorageDir;
    /**
     * Shared by two formats: the submit click writes ddHHmmss and copies it straight into
     * savetime, while getOutputMediaFile writes yyyyMMdd_HHmmss for file names.
     */
    static String timeStamp;
    String codeVer_Url, online, m_number, who_name, tran_id, last_count, loc_name;
    /**
     * title_activity and descb hold URL-encoded text, timedate the send time, savetime the
     * submission key, and imagePath_PS the path that convertimage reads next.
     */
    String title_activity, descb, remark_value, timedate, savetime, mImeiNumber, imagePath_PS;
    SharedPreferences storeimagepath;
    EditText edt_title, edt_describ;
    Typeface type, type3;
    Bitmap bitmap;
    /**
     * JPEG bytes made by convertimage and read by sendimage, so for each path convertimage must
     * run first.
     */
    byte[] Binary;
    Uri imageUri;
    RelativeLayout rtv_image, rtv_sharesubmit, rtv_internet;
    private ApplicationController appController;
    /**
     * Posted by MyTask1; it rebuilds the grid adapter from whatever listOfImagesPath holds at run
     * time.
     */
    final Runnable myRunnableimageset = new Runnable() {
        @Override
        public void run() {
            grid.setAdapter(new ImageListAdapter(Miscellaneous_Image.this, listOfImagesPath));
        }
    };
    /**
     * Runs on the main thread through h. The permitAll StrictMode policy set in onCreate is what
     * lets its file reads and SOAP calls happen there.
     */
    final Runnable myRunnablesend = new Runnable() {
        @Override
        public void run() {
            storeimagepath = getSharedPreferences("image_data", 0);
            String image1_path = storeimagepath.getString("1", null);
            String image2_path = storeimagepath.getString("2", null);
            String image3_path = storeimagepath.getString("3", null);
            String image4_path = storeimagepath.getString("4", null);

            // A missing slot concatenates as the text "null". With two captures a becomes
            // "p1,p2,null,null", split gives four tokens, and the two "null" tokens are skipped.
            String a = image1_path + "," + image2_path + "," + image3_path + "," + image4_path;
            String delims = ",";
            String[] tokens = a.split(delims);
            exception = 0;
            for (int i = 0; i < tokens.length; i++) {
                // Set as a field because convertimage takes its input from imagePath_PS rather
                // than from an argument.
                imagePath_PS = tokens[i];
                if (imagePath_PS.contains("null")) {
                    System.out.println(imagePath_PS);
                } else {
                    System.out.println(imagePath_PS);
                    convertimage();
                    sendimage();
                }
            }
            // exception is reset before the uploads and set by sendimage: 2 while every upload so
            // far was answered "Submit", 1 once one threw or got another answer. The report is
            // sent only if every upload of this submit returned "Submit".
            if (exception == 2) {
                new SendReportdata().execute();
            } else {
                Progress.stop();
                Toast.makeText(Miscellaneous_Image.this, "Slow Internet Connection. Try Again", Toast.LENGTH_LONG).show();
            }

        }
    };
    /**
     * Posted after the report is accepted; it closes the progress dialog and shows the
     * confirmation.
     */
    final Runnable myRunnabletoast = new Runnable() {
        @Override
        public void run() {
            Progress.stop();
            downloadleave();
        }
    };
    String imagecurrentpath;
    /**
     * Next preferences key that RetriveCapturedImagePath writes. It starts at 1 and rises by one
     * each time the compressed folder is relisted.
     */
    int imageID = 1;
    /**
     * Starts at 1 and rises on each successful capture. The camera opens while it is at most 4, so
     * four photos take it to 5 and block a fifth.
     */
    int imageClick = 1;
    /**
     * Becomes true after the first successful capture; the submit click refuses to send while it
     * is false.
     */
    boolean imagestatus = false;
    /**
     * Sent as LOC in the report. It stays "NA" when geocoding fails on the first submit, and keeps
     * the last found address on later ones.
     */
    String address = "NA";
    int cid = 1;
    int lac = 1;
    boolean offline = false;
    /**
     * Upload outcome for the current submit: 0 before any upload, 2 while all answers were
     * "Submit", 1 once any upload failed.
     */
    int exception = 0;

    /**
     * Posted by the compression task after the folder is relisted; it does the same work as
     * myRunnableimageset.
     */
    final Runnable myRunnablepre = new Runnable() {
        @Override
        public void run() {
            grid.setAdapter(new ImageListAdapter(Miscellaneous_Image.this, listOfImagesPath));
        }
    };


    /**
     * Restores the capture state first, then wires the views and listeners, empties old captures
     * only on a fresh start, and replaces the form with a try-again panel when no network is
     * connected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.miscellaneous);
        // After recreation these restore the pending camera file and both counters, so the
        // returning photo gets the right key and the four-photo limit still holds.
        if (savedInstanceState != null) {
            fileUri = savedInstanceState.getParcelable("file_uri");
            imageID = savedInstanceState.getInt("image_id");
            imageClick = savedInstanceState.getInt("image_click");
        }
        // Allowing everything on this thread lets the geocoder, the file reads and the SOAP
        // uploads run on the main thread, where the submit path places them.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        type = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        type3 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        appController= (ApplicationController)getApplication();

        // The action bar is used only from API 11; it gets an empty title and an up arrow that
        // onOptionsItemSelected handles.
        if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 11) {

            SpannableString s = new SpannableString("");
            s.setSpan(new TypefaceSpan("DroidSerif.ttf"), 0, s.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ActionBar actionBar = getActionBar();
            actionBar.setTitle(s);

            getActionBar().setDisplayHomeAsUpEnabled(true);

        }

        // Stores the device id in appController, and savetime is later built from that id.
        myimeinumber();

        tv_title = (TextView) findViewById(R.id.textView_activity_typepp);
        TextView activity_title = (TextView) findViewById(R.id.textView_Titlepp);
        TextView describtion = (TextView) findViewById(R.id.textView_describtionpp);
        TextView imge = (TextView) findViewById(R.id.textView_imagepp);

        TextView instraction = (TextView) findViewById(R.id.textView_instracktionpp);


        edt_title = (EditText) findViewById(R.id.editText_titleppm);
        edt_describ = (EditText) findViewById(R.id.editText_descriptionppm);

        grid = (GridView) findViewById(R.id.gridView_imagesppm);
        rtv_image = (RelativeLayout) findViewById(R.id.mainlayout_picturem);
        rtv_image.setVisibility(View.VISIBLE);


        tv_title.setTypeface(type);
        activity_title.setTypeface(type);
        describtion.setTypeface(type);
        imge.setTypeface(type);
        instraction.setTypeface(type3);

        edt_title.setTypeface(type3);
        edt_describ.setTypeface(type3);

        tv_title.setText("Miscellaneous Images");

        utils = new ImageLoadingUtils(Miscellaneous_Image.this);
        // Because sizeOf returns byte counts, the 60 MB limit holds about thirty-one 612 x 816
        // ARGB_8888 bitmaps of 612 * 816 * 4 = 1,997,568 bytes each.
        int cacheSize = 60 * 1024 * 1024;
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // getByteCount exists from API 12; on older levels the size is computed as row
                // bytes times height, which gives the same figure.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
                    return value.getByteCount();
                } else {
                    return value.getRowBytes() * value.getHeight();
                }

            }
        };

        rtv_sharesubmit = (RelativeLayout) findViewById(R.id.layout_shareacvityppm);
        rtv_sharesubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // savetime is the device id, a dash and this ddHHmmss stamp. It is sent as PhoneNo
                // with every image and as TN in the report, which links the uploads to their
                // report.
                timeStamp = new SimpleDateFormat("ddHHmmss",
                        Locale.getDefault()).format(new Date());
                savetime = appController.getImei() + "-" + timeStamp;
                // Checks run in order: title, description, then at least one capture. The first
                // that fails shows its toast, and nothing is sent.
                if (edt_title.getText().toString().length() < 1) {
                    Toast.makeText(getApplicationContext(),
                            "Enter Activity Title", Toast.LENGTH_LONG).show();
                } else if (edt_describ.getText().toString().length() < 1) {
                    Toast.makeText(getApplicationContext(),
                            "Enter Description", Toast.LENGTH_LONG).show();
                } else if (!imagestatus) {
                    Toast.makeText(getApplicationContext(),
                            "Click Image", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        // URL-encoding changes the text sent to the server, for example "Tree
                        // planting" becomes "Tree+planting".
                        title_activity = URLEncoder.encode(edt_title
                                .getText().toString(), "UTF-8");
                        descb = URLEncoder.encode(edt_describ.getText()
                                .toString(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {

                        e.printStackTrace();
                    }
                    SimpleDateFormat date = new SimpleDateFormat("dd/MMM/yyyy");
                    // Fixed to the US locale, so the month is always an English short name in the
                    // sent time.
                    SimpleDateFormat time = new SimpleDateFormat("dd/MMM/yyyy H:mm", Locale.US);
                    timedate = time.format(new Date());
                    // Each later outcome stops this dialog: no network, a failed upload, or the
                    // report task finishing.
                    Progress.start(Miscellaneous_Image.this, "Data Sending Please wait...");

                    // Runs on the main thread after 500 ms, so the progress dialog can be drawn
                    // before the geocoding and uploads hold that thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Geocoder geocoder = new Geocoder(Miscellaneous_Image.this, Locale.getDefault());
                            try {

                                // Asks for a single result. Any failure, including an empty list
                                // where get(0) throws, is swallowed and leaves address as it was.
                                List<Address> addresses = geocoder.getFromLocation(appController.getlatitude(),
                                        appController.getlongitude(), 1);
                                String getaddress = addresses.get(0).getAddressLine(0);
                                String getlocality = addresses.get(0).getLocality();
                                String getAdministrative = addresses.get(0).getAdminArea();
                                String getcountry = addresses.get(0).getCountryName();
                                // The four parts are joined with spaces; a part the geocoder lacks
                                // is written as the text "null".
                                address = getaddress + " " + getlocality + " " + getAdministrative + " " + getcountry;
                            } catch (Exception e) {
                            }

                            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                            // Connectivity is checked again at send time, because it may have
                            // changed since the screen opened.
                            boolean isConnected = activeNetwork != null &&
                                    activeNetwork.isConnected();
                            if (isConnected) {
                                h.post(myRunnablesend);

                            } else {
                                Progress.stop();
                                Toast.makeText(getApplicationContext(), "Check Internet Connection", Toast.LENGTH_LONG).show();
                            }
                        }
                    }, 500);

                }
            }
        });

        ImageView imageview = (ImageView) findViewById(R.id.imageView_clickimageppm);
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // imageClick is raised only by a successful capture, so a cancelled camera does
                // not use up one of the four photos.
                if (imageClick <= 4) {
                    captureImage();
                } else {
                    Toast.makeText(getApplicationContext(), "Sorry!! Not Click More than 4 Image",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        tv_pic = (TextView) findViewById(R.id.textView_piccm);
        tv_pic.setTypeface(type);
        rtv_internet = (RelativeLayout) findViewById(R.id.layout_internetm);
        rtv_internet.setVisibility(View.GONE);
        tv_try = (TextView) findViewById(R.id.textView_tryagain_pomm);
        tv_try.setVisibility(View.GONE);
        tv_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restarting with the same intent gives a fresh start, so both folders and the
                // stored paths are emptied again.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        });

        // These paths are set before deletefile and deletefile2 run, which rely on them.
        mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);
        mediaStorageDircompress = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath(), "MyFolder/Images");

        // Both folders and the path store are emptied on every fresh start (a recreated screen
        // keeps them, with its counters, for the photo the camera is writing). The grid and the
        // upload slots "1" to "4" then hold only this session's captures, and
        // RetriveCapturedImagePath depends on that.
        if (savedInstanceState == null) {
            deletefile();
            deletefile2();
            clear();
        }
        // With no network at open, the form is hidden and only the try-again text is shown.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        if (!isConnected) {
            tv_try.setVisibility(View.VISIBLE);
            tv_try.setTypeface(type);
            rtv_image.setVisibility(View.GONE);
            rtv_internet.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
        }
    }

    /**
     * The camera app can run while this screen is destroyed. Saving fileUri lets onActivityResult
     * find the photo, and the counters keep the key sequence and the limit.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("file_uri", fileUri);
        outState.putInt("image_id", imageID);
        outState.putInt("image_click", imageClick);
    }

    /**
     * Commits an empty editor, which removes all four slots; the read-back then prints
     * "null,null,null,null".
     */
    public void clear() {

        storeimagepath = getSharedPreferences("image_data", 0);
        SharedPreferences.Editor path_Editor = storeimagepath.edit();
        path_Editor.clear();
        path_Editor.commit();
        String image1_path = storeimagepath.getString("1", null);
        String image2_path = storeimagepath.getString("2", null);
        String image3_path = storeimagepath.getString("3", null);
        String image4_path = storeimagepath.getString("4", null);
        System.out.println(image1_path + "," + image2_path + "," + image3_path + "," + image4_path);

    }

    /**
     * Deletes the plain files in the camera folder and leaves any subfolders; it does nothing when
     * the folder is missing.
     */
    private void deletefile() {
        List<String> lstSongs = new ArrayList<String>();
        File home = new File("" + mediaStorageDir);
        if (home.exists()) {
            File[] listFiles = home.listFiles();
            Arrays.sort(listFiles);
            for (int ik = 0; ik < listFiles.length; ik++) {
                File file2 = listFiles[ik];
                if (!file2.isDirectory()) {
                    file2.delete();
                }
            }
        }
    }

    /**
     * Same removal for the compressed folder, so the grid and the stored slots start empty.
     */
    private void deletefile2() {
        List<String> lstSongs = new ArrayList<String>();
        File home = new File("" + mediaStorageDircompress);
        if (home.exists()) {
            File[] listFiles = home.listFiles();
            Arrays.sort(listFiles);
            for (int ik = 0; ik < listFiles.length; ik++) {
                File file2 = listFiles[ik];
                if (!file2.isDirectory()) {
                    file2.delete();
                }
            }
        }
    }

    /**
     * Builds the report body from fields set by the submit click and the geocoder. A JSONException
     * from put is swallowed, and whatever was added before it is returned.
     */
    private String Param(String paramsampncv) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TN", savetime);
            jsonObject.put("CN", appController.getCustomerPhoneNo());
            jsonObject.put("TITLE", title_activity);
            jsonObject.put("DESC", descb);
            jsonObject.put("LAT", appController.getlatitude());
            jsonObject.put("LON", appController.getlongitude());
            jsonObject.put("LOC", address);
            jsonObject.put("DT", timedate);

        } catch (JSONException e) {
        }
        return jsonObject.toString();

    }

    /**
     * Capturing Image from Camera
     */

    private void captureImage() {
        // fileUri is set before the camera starts, so onActivityResult knows where the full-size
        // photo was written through EXTRA_OUTPUT.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // start the image capture Intent
        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    /**
     * Returns a file Uri for a new media file of the given type
     */

    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * returning image / video
     */
    private static File getOutputMediaFile(int type) {

        // External sdcard location
        mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // Creates the camera folder on first use; if that fails, null is returned.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }

        // Create a media file name
        timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        // A photo is named from the capture second, for example IMG_yyyyMMdd_HHmmss.jpg, and any
        // type other than image or video gives null.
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

    /**
     * Receiving activity result method will be called after closing the camera
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // if the result is capturing Image
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful image capture leads to compression; a successful video result does
        // nothing.
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {

                try {
                    previewCapturedImage();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled Image capture
                Toast.makeText(getApplicationContext(),
                        "User cancelled image capture", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // failed to capture image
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
                // failed to record video
                Toast.makeText(getApplicationContext(),
                        "Sorry! Failed to record video", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Compresses the captured image and refreshes the preview grid
     */

    private void previewCapturedImage() throws IOException {
        // The counters change before compression starts, so a capture counts toward the limit and
        // unlocks submit even if compression later fails.
        try {
            rtv_image.setVisibility(View.VISIBLE);
            imageClick++;
            imagestatus = true;
            ImageCompressionAsyncTask imageCompressionAsyncTask = new ImageCompressionAsyncTask(
                    false);
            // fileUri.getPath() is a plain file path, which getRealPathFromURI gets back when no
            // content cursor is found.
            imageCompressionAsyncTask.execute(fileUri.getPath());

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Async task for compress image of the selected and camera
     */

    class ImageCompressionAsyncTask extends AsyncTask<String, Void, String> {

        private boolean fromGallery;

        public ImageCompressionAsyncTask(boolean fromGallery) {
            this.fromGallery = fromGallery;
        }


        /**
         * Compression runs off the main thread, and the written path reaches onPostExecute.
         */
        @Override
        protected String doInBackground(
                String... params) {

            return compressImage(params[0]);

        }

        /**
         * Decodes the photo at a reduced sample size, draws it scaled exactly to the target,
         * rotates it from its EXIF tag, and writes a quality-80 JPEG to a new file whose path is
         * returned.
         */
        public String compressImage(String imageUri) {

            String filePath = getRealPathFromURI(imageUri);
            Bitmap scaledBitmap = null;

            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;
            int targetHeight = 0;
            int targetWidth = 0;

            // Worked sizes: 4000 x 3000 has ratio 1.33 > 0.75, so the scale is 612/4000 = 0.153
            // and the target is 612 x 459. A 1000 x 2000 photo has ratio 0.5, giving a scale of
            // 0.408 and a target of 408 x 816.
            float imgRatio = (float) actualWidth / actualHeight;
            float maxRatio = 612.0f / 816.0f;

            if (actualHeight > 816.0f || actualWidth > 612.0f) {
                if (imgRatio < maxRatio) {
                    imgRatio = 816.0f / actualHeight;
                    targetWidth = (int) (imgRatio * actualWidth);
                    targetHeight = 816;
                } else if (imgRatio > maxRatio) {
                    imgRatio = 612.0f / actualWidth;
                    targetHeight = (int) (imgRatio * actualHeight);
                    targetWidth = 612;
                } else {
                    // Exactly 3:4, for example 2448 x 3264, maps straight to 612 x 816.
                    targetHeight = 816;
                    targetWidth = 612;

                }
            } else {
                // A photo already within 612 x 816 keeps its size.
                targetHeight = actualHeight;
                targetWidth = actualWidth;
            }
            // Subsampling on decode keeps the full camera image out of memory. The matrix below
            // does the exact scaling to targetWidth x targetHeight.
            options.inSampleSize = utils.calculateInSampleSize(options,
                    targetWidth, targetHeight);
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
                scaledBitmap = Bitmap.createBitmap(targetWidth,
                        targetHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
            }

            // outWidth and outHeight now hold the subsampled size; a 1000-wide decode with a
            // target of 612 gives ratioX = 0.612.
            float ratioX = targetWidth / (float) options.outWidth;
            float ratioY = targetHeight / (float) options.outHeight;
            float middleX = targetWidth / 2.0f;
            float middleY = targetHeight / 2.0f;

            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            // The bitmap is drawn centred and then scaled about the centre, so it fills the target
            // exactly.
            canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2,
                    middleY - bmp.getHeight() / 2, new Paint(
                            Paint.FILTER_BITMAP_FLAG));
            ExifInterface exif;
            try {
                exif = new ExifInterface(filePath);

                // EXIF values 6, 3 and 8 mean turned 90, 180 and 270 degrees; other values leave
                // the matrix as identity.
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
                // A 90 or 270 turn swaps the sides, so 612 x 459 becomes 459 x 612; with no turn
                // an unrotated copy is made.
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                        scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                        matrix, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String mediastoreFile = getFilename();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(mediastoreFile);
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return mediastoreFile;
        }

        /**
         * Runs on the main thread. Relisting the folder also writes the next preferences slot,
         * then the grid refresh is posted.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            imagecurrentpath = result;
            listOfImagesPath = null;
            listOfImagesPath = RetriveCapturedImagePath();
            h.post(myRunnablepre);

        }
    }

    /**
     * Get real path
     */

    private String getRealPathFromURI(String contentURI) {
        // With a content cursor, the DATA column of the first row gives the file path; when the
        // resolver gives no cursor, the path part of the parsed value is used.
        Uri contentUri = Uri.parse(contentURI);
        Cursor cursor = getContentResolver().query(contentUri, null, null,
                null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor
                    .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(index);
        }
    }

    /**
     * Retriving all images from directory
     */

    private List<String> RetriveCapturedImagePath() {
        // Lists the compressed folder in name order and writes every file under the single key
        // imageID, so the key ends up with the last name. Names are millisecond times of equal
        // length, so the last is the newest. With files A and B on the second capture, key "2"
        // gets A and then B.
        List<String> tFileList = new ArrayList<String>();
        File f = new File("" + mediaStorageDircompress);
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
            // Rises only when the folder exists, so one capture fills one slot.
            imageID++;
        }
        return tFileList;


    }

    /*
     * Creates the directory for compressed images and returns a new file path in it
     */
    public String getFilename() {
        // Naming by currentTimeMillis keeps the files sortable by time for
        // RetriveCapturedImagePath.
        File file = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .getPath(), "MyFolder/Images");
        if (!file.exists()) {
            file.mkdirs();
        }
        String uriSting = (file.getAbsolutePath() + "/"
                + System.currentTimeMillis() + ".jpg");
        return uriSting;
    }

    /**
     * The dialog cannot be cancelled; its button is the only way out, and it closes this screen.
     */
    private void downloadleave() {
        final Dialog mDialog = new Dialog(this, R.style.DialogSlideAnim);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.statusdialog);
        mDialog.setCancelable(false);
        TextView text = (TextView) mDialog.findViewById(R.id.textView_confrmtext);
        text.setText("Confirmation");
        text.setTypeface(type);
        TextView textAplay = (TextView) mDialog.findViewById(R.id.textView_msgtext);
        textAplay.setText("Your Activity Share Successfully. Thanks to Joining Basic Shiksha Vibhag Raebareli.");
        textAplay.setTypeface(type);
        mDialog.show();
        Button btnStatus = (Button) mDialog.findViewById(R.id.button_statusbutn);
        btnStatus.setTypeface(type);
        btnStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The action-bar up arrow closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads imagePath_PS, decodes it fully and re-encodes it at JPEG quality 40 into Binary; the
     * bitmap is recycled once the bytes are taken.
     */
    public void convertimage() {
        try {
            FileInputStream fileInputStream = new FileInputStream(imagePath_PS);
            bitmap = BitmapFactory.decodeStream(fileInputStream);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);
            Binary = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
            fileInputStream.close();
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
     * Sends Binary with savetime and the fixed type "MISIMG" to GhImagesSaving, then sets
     * exception from the first property of the reply.
     */
    private void sendimage() {
        final String URL = Const.IMAGE_URL;
        final String NAMESPACE = "http://tempuri.org/";
        final String METHOD_NAME = "GhImagesSaving";
        final String SOAP_ACTION = "http://tempuri.org/GhImagesSaving";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("PhoneNo", savetime);
        request.addProperty("sType", "MISIMG");
        request.addProperty("fileData", Binary);
        request.addProperty("ActivityCode", "NA");


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapSerializationEnvelope.VER11);
        // Registering MarshalBase64 lets the byte[] property be sent as base64 text.
        new MarshalBase64().register(envelope);
        envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        AndroidHttpTransport ht = new AndroidHttpTransport(URL);

        try {
            // A blocking network call on the calling thread, which in this flow is the main
            // thread.
            ht.call(SOAP_ACTION, envelope);
            SoapObject response = (SoapObject) envelope.bodyIn;
            String result = response.getProperty(0).toString();

            // Only the literal answer "Submit", in any case, counts as success, and only if no
            // earlier upload of this submit failed. Any other answer counts as a failure.
            if (result.equalsIgnoreCase("Submit") && exception != 1) {
                exception = 2;

            } else {
                exception = 1;
            }


        } catch (Exception e) {

            e.printStackTrace();
            exception = 1;
        }

    }

    /**
     * Reads the device id through TelephonyManager and hands it to appController, where the submit
     * click later reads it back.
     */
    private void myimeinumber() {
        TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mImeiNumber = mngr.getDeviceId();
        appController.setImei(mImeiNumber);
    }

    /**
     * Posts the phone number to the validate API and shows either the picture form, an
     * already-uploaded notice, or the try-again panel.
     */
    class CheckValidate extends AsyncTask<Void, Void, Integer> {

        Integer status = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Progress.start(Miscellaneous_Image.this, "Please wait...");
        }


        @Override
        protected Integer doInBackground(Void... params) {
            String result = null;
            JsonParser jsonParser = new JsonParser(Miscellaneous_Image.this);
            result = jsonParser.executePost(Const.API_VALIDATE, Paramvalid("data"));
            // Msg containing "1": nothing uploaded yet this month; otherwise already uploaded

            if (result != null) {
                try {
                    // A reply that is not a JSON array, or an empty array where getJSONObject(0)
                    // throws, ends in status -1.
                    JSONArray jsonArray = new JSONArray(result);
                    if (result != null && result.length() > 0) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String message = jsonObject.getString("Msg");
                        if (message.contains("1")) {
                            status = 1;
                        } else {
                            status = 2;
                        }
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
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            Progress.stop();
            // Switches on the status field, which holds the same value that doInBackground
            // returned.
            switch (status) {


                case 1:
                    tv_title.setText("Picture of the Month");
                    rtv_image.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    tv_pic.setText("You have already uploaded picture of this month. Thank You.");
                    tv_pic.setTextColor(Color.BLACK);
                    tv_pic.setTextSize(12.0f);
                    tv_pic.setVisibility(View.VISIBLE);
                    rtv_image.setVisibility(View.GONE);
                    rtv_internet.setVisibility(View.VISIBLE);
                    tv_title.setVisibility(View.GONE);
                    break;
                case -1:
                    tv_try.setVisibility(View.VISIBLE);
                    tv_try.setTypeface(type);
                    rtv_image.setVisibility(View.GONE);
                    rtv_internet.setVisibility(View.VISIBLE);
                    tv_title.setVisibility(View.GONE);
                    break;

            }
        }
    }

    /**
     * The body is just {"CN": phone number}, taken from appController.
     */
    private String Paramvalid(String params) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CN", appController.getCustomerPhoneNo());
        } catch (JSONException e) {
        }
        return jsonObject.toString();

    }

    /**
     * Shows the compressed image paths as thumbnails, with each path decoded again every time its
     * cell is drawn.
     */
    public class ImageListAdapter extends BaseAdapter {

        private List<String> imgPic;

        private Context context;

        public ImageListAdapter(Context c, List<String> img) {
            context = c;
            imgPic = img;

        }

        /**
         * A null list shows an empty grid instead of failing.
         */
        @Override
        public int getCount() {

            if (imgPic == null)
                return 0;
            else
                return imgPic.size();

        }

        /**
         * Returns the position itself, not the path.
         */
        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * Reuses a recycled ImageView when one is given, then decodes at one eighth per side, for
         * example about 76 x 102 from a 612 x 816 file.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView i = null;
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inDither = false;
            o.inPurgeable = true;
            o.inInputShareable = true;
            o.inTempStorage = new byte[32 * 1024];
            o.inSampleSize = 8;
            if (convertView == null) {

                i = new ImageView(context);
                i.setLayoutParams(new GridView.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));
                i.setPadding(0, 0, 0, 0);

            } else {
                i = (ImageView) convertView;
            }
            FileInputStream fis = null;
            try {

                fis = new FileInputStream(new File(imgPic.get(position)
                        .toString()));
                Bitmap bi = BitmapFactory.decodeFileDescriptor(fis.getFD(),
                        null, o);
                Matrix matrix = new Matrix();
                // Orientation is read from each listed file. compressImage already turned the
                // pixels and wrote no tag, so the compressed copies are not turned again.
                ExifInterface exif = new ExifInterface(imgPic.get(position) + "");
                String orientString = exif
                        .getAttribute(ExifInterface.TAG_ORIENTATION);
                int orientation = orientString != null ? Integer
                        .parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;
                int rotationAngle = 0;
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                    rotationAngle = 90;
                if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                    rotationAngle = 180;
                if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                    rotationAngle = 270;
                // Rotates about the centre; an angle of 0 gives an unturned copy.
                matrix.setRotate(rotationAngle, (float) bi.getWidth() / 2,
                        (float) bi.getHeight() / 2);
                Bitmap bmap = Bitmap.createBitmap(bi, 0, 0, bi.getWidth(),
                        bi.getHeight(), matrix, true);
                i.setImageBitmap(bmap);

                i.setId(position);
                // After a successful decode, the fill-parent layout is replaced by a fixed 200 x
                // 160 cell.
                i.setLayoutParams(new GridView.LayoutParams(200, 160));

            } catch (IOException i1) {
                i1.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException i1) {
                        i1.printStackTrace();
                    }
                }
            }

            return i;

        }

    }

    /*
     * Posts the image grid refresh on the given activity's handler
     */
    public class MyTask1 extends AsyncTask<String, String, String> {
        /**
         * The activity whose handler receives the refresh.
         */
        public Miscellaneous_Image activity;

        public MyTask1(Miscellaneous_Image activity) {
            this.activity = activity;
        }

        @Override
        protected void onPostExecute(String s) {
            // The refresh is posted on the given activity's handler and builds the adapter with
            // this activity's listOfImagesPath.
            activity.h.post(myRunnableimageset);
        }

        @Override
        protected String doInBackground(String... arg0) {
            return null;

        }
    }

    /**
     * Posts the report built by Param. Any reply that parses as a JSON array counts as success and
     * opens the confirmation dialog.
     */
    class SendReportdata extends AsyncTask<Void, Void, Integer> {
        Integer status = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String result = null;
            JsonParser jParser = new JsonParser(Miscellaneous_Image.this);
            result = jParser.executePost(Const.API_MISCELL, Param("data"));

            if (result != null) {
                try {
                    // The array contents are not read, so even "[]" gives status 1.
                    JSONArray jArray = new JSONArray(result);


                    if (result != null && result.length() > 0) {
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

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            Progress.stop();
            // Status 0 matches no case; the progress dialog has already been stopped above.
            switch (status) {
                case 1:
                    h.post(myRunnabletoast);
                    break;

                case -1:
                    Toast.makeText(getApplicationContext(), "Slow Internet Connection", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

}
