/*
 * Binds each Activity_Data_Helper_New record to a row of a list. getView inflates the row layout
 * only when no recycled view is given, caches its child views in a ViewHolder stored as the row's
 * tag, and on every call fills the row from the record at the given position. The record's Base64
 * image becomes the image view's background, the title and description are capitalised and
 * URL-decoded, and the status code chooses the row background, the badge background and the badge
 * label. setCustomButtonListner keeps a listener on the adapter.
 */
package info.synergy.naidisharaebareli.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.synergy.naidisharaebareli.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class My_Activity_Posted_Adapter extends ArrayAdapter<Activity_Data_Helper_New> {
    /**
     * Record for the row being bound; every getView call overwrites it, so it refers to the
     * current position only during that call.
     */
    Activity_Data_Helper_New helper;
    Context context;
    ArrayList<Activity_Data_Helper_New> arrayList;
    /**
     * Shared across calls like helper; getView clears it and then points it at the holder of the
     * row being filled.
     */
    ViewHolder holder = null;
    String final_date;
    customButtonListener customListner;

    /**
     * The same list instance goes to ArrayAdapter and to arrayList, so getView reads the same
     * records that the adapter counts.
     */
    public My_Activity_Posted_Adapter(Context context, int resource, ArrayList<Activity_Data_Helper_New> objects) {
        super(context, resource, objects);
        arrayList = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        helper = arrayList.get(position);
        holder = null;
        LayoutInflater vi = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // Child lookups and the typeface are applied once, when a row is first inflated; the
        // holder is saved as the tag so a recycled row skips both.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = vi.inflate(R.layout.my_posted_activity_list_item, null);
            C.applyTypeface(C.getParentView(convertView.findViewById(R.id.layout_main_report)), C.getCalibriFontTypeface(getContext()));
            holder.activity_title = (TextView) convertView.findViewById(R.id.activity_title);
            holder.activity_description = (TextView) convertView.findViewById(R.id.activity_description);
            holder.tran_number = (TextView) convertView.findViewById(R.id.tran_number);
            holder.status = (TextView) convertView.findViewById(R.id.satus);
            holder.selected_date = (TextView) convertView.findViewById(R.id.selected_date);
            holder.mage_button = (Button) convertView.findViewById(R.id.mage_button);
            holder.activity_image = (ImageView) convertView.findViewById(R.id.activity_image);
            holder.layout_main_report = (LinearLayout) convertView.findViewById(R.id.layout_main_report);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // IMGONE is read as Base64 text; the decoded bytes become a bitmap that is set as the
        // view's background, not its image source.
        final byte[] imageBytes = Base64.decode(helper.getIMGONE(), Base64.DEFAULT);
        Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), decodedImage);
        holder.activity_image.setBackgroundDrawable(bitmapDrawable);

        try {
            String firstWord_Title = helper.getTitle().toString();
            // Upper-cases the first character before decoding, so "tree+planting" becomes
            // "Tree+planting" and, after the plus is replaced, "Tree planting".
            firstWord_Title = Character.toUpperCase(firstWord_Title.charAt(0)) + firstWord_Title.substring(1);
            String firstWord_dis = helper.getDiscription().toString();
            firstWord_dis = Character.toUpperCase(firstWord_dis.charAt(0)) + firstWord_dis.substring(1);
            String decode_title = URLDecoder.decode(firstWord_Title.replace("+", " "), "UTF-8");
            String decode_discription = URLDecoder.decode(firstWord_dis.replace("+", " "), "UTF-8");

            holder.activity_title.setText("Title : " + decode_title);
            holder.activity_description.setText("Discription : " + decode_discription);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // Text in yyyy-MM-dd H:mm form is reformatted into final_date as day/abbreviated
        // month/year with the time; if parsing fails, final_date keeps its previous value.
        SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.US);
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MMM/yyyy H:mm", Locale.US);
        java.util.Date date1 = null;
        try {
            date1 = parseFormat.parse(helper.getDATE());
            final_date = displayFormat.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The date label shows the raw DATE string as received, not final_date.
        holder.selected_date.setText(helper.getDATE());
        holder.tran_number.setText("Ref. no : " + helper.getTran_id());
        // Codes "1", "2" and "3" select the success, holiday and out-of-time styles; any other
        // value is shown as pending. getSstatus must return non-null because equals is called on
        // its result.
        if (helper.getSstatus().equals("1")) {
            holder.layout_main_report.setBackgroundResource(R.drawable.green_shadow);
            holder.status.setBackgroundResource(R.drawable.grad_third);
            holder.status.setText("SUCCESS");
        } else if (helper.getSstatus().equals("2")) {
            holder.layout_main_report.setBackgroundResource(R.drawable.red_shadow);
            holder.status.setBackgroundResource(R.drawable.grad_first);
            holder.status.setText("HOLIDAY");
        } else if (helper.getSstatus().equals("3")) {
            holder.layout_main_report.setBackgroundResource(R.drawable.blue_shadow);
            holder.status.setBackgroundResource(R.drawable.grad_sec_sec);
            holder.status.setText("OUT OF TIME");
        } else {
            holder.layout_main_report.setBackgroundResource(R.drawable.red_shadow);
            holder.status.setBackgroundResource(R.drawable.grad_second);
            holder.status.setText("PENDING");
        }
        return convertView;
    }

    /**
     * Callback for a row button click, receiving the row position and a Score_board_helper value.
     */
    public interface customButtonListener {
        public void onButtonClickListner(int position, Score_board_helper value);
    }

    /**
     * Replaces any listener set earlier.
     */
    public void setCustomButtonListner(customButtonListener listener) {
        this.customListner = listener;
    }

    /**
     * Holds the child views found once for each inflated row, so binding a recycled row needs no
     * findViewById calls.
     */
    public class ViewHolder {
        TextView activity_title, activity_description, tran_number, selected_date, status;
        ImageView activity_image;
        Button mage_button;
        LinearLayout layout_main_report;
    }
}
