/*
 * Binds a list of Activity_detailshelper items into the activitylist_item layout for a ListView.
 * Each row's child views are looked up once and cached in a ViewHolder stored as the row's tag.
 * getView fills six text fields, applies two Roboto faces loaded from assets, and sends button
 * clicks to the listener passed to setCustomButtonListnera. The listener field is read when the
 * click happens, so it can be set before or after rows appear; while it is null, taps do nothing.
 */
package info.synergy.naidisharaebareli.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import info.synergy.naidisharaebareli.R;
import info.synergy.naidisharaebareli.model.Activity_detailshelper;

import java.util.List;

public class Activity_ListAdapter extends ArrayAdapter<Activity_detailshelper> {
    /**
     * Kept so getView can reach the layout inflater service.
     */
    Context context;

    /**
     * Regular (type) and Medium (type1) faces, shared by all rows. They are reassigned only when a
     * new row is inflated, so a recycled row uses whatever the latest inflation loaded.
     */
    Typeface type,type1;

    public Activity_ListAdapter(Context context, int resourceId,
                                List<Activity_detailshelper> items) {
        super(context, resourceId, items);
        this.context = context;
    }
    /*private view holder class*/
    private class ViewHolder {
        /**
         * Cached child views, so findViewById runs once per inflated row instead of on every bind.
         */
        TextView txttitle,txtdesc,txttime,txtloc,txtname,txt_tran;
        TextView txt_status, txt_notifi, txt_desg;
        Button btn_action;

    }
    /**
     * Null until setCustomButtonListnera is called; onClick checks for null before calling it.
     */
    customButtonListenerta customListner;
    public interface customButtonListenerta {
        public void onButtonClickListnera(int position, Activity_detailshelper value);
    }
    public void setCustomButtonListnera(customButtonListenerta listener) {
        this.customListner = listener;
    }


    /**
     * Reuses convertView when the list passes one back, otherwise inflates a new row. Either way
     * it rebinds every field, because a recycled row still shows the previous item's text.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final Activity_detailshelper rowItem = getItem(position);
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // Inflated with a null parent, so the root's layout parameters from the XML are not
            // applied against the list.
            convertView = mInflater.inflate(R.layout.activitylist_item, null);
            holder = new ViewHolder();

            // Both faces are read from the asset files at the moment a row is first created.
            type= Typeface.createFromAsset(convertView.getContext().getAssets(),"fonts/Roboto-Regular.ttf");
            type1= Typeface.createFromAsset(convertView.getContext().getAssets(),"fonts/Roboto-Medium.ttf");


            holder.txtname = (TextView) convertView
                    .findViewById(R.id.textView_tech_namee);
            holder.txttitle = (TextView) convertView
                    .findViewById(R.id.textView_acttitle);
            holder.txtdesc = (TextView) convertView
                    .findViewById(R.id.textView_actdetails);
            holder.txttime = (TextView) convertView
                    .findViewById(R.id.textView_datetimeactivitye);
            holder.txtloc = (TextView) convertView
                    .findViewById(R.id.textView_act_location);
            holder.txt_tran = (TextView) convertView
                    .findViewById(R.id.textView_tranactivity);

            holder.btn_action = (Button) convertView
                    .findViewById(R.id.button_actlistimagee);

            // The else branch depends on this tag to get the cached views back.
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.txtname.setText(rowItem.gettname());
        holder.txt_tran.setText(rowItem.gettran());
        holder.txttitle.setText(rowItem.getTitle());
        holder.txtdesc.setText(rowItem.getDesc());
        holder.txttime.setText(rowItem.getPostTime());
        holder.txtloc.setText(rowItem.getloction());

        // The title uses Medium and every other filled field uses Regular.
        holder.txtname.setTypeface(type);
        holder.txt_tran.setTypeface(type);
        holder.txttitle.setTypeface(type1);
        holder.txtdesc.setTypeface(type);
        holder.txttime.setTypeface(type);
        holder.txtloc.setTypeface(type);

           // A new listener replaces the old one on each bind, so a recycled button reports its
           // current position and item, not the ones it was first created for.
           final Activity_detailshelper temp=getItem(position);
            holder.btn_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customListner != null) {
                        customListner.onButtonClickListnera(position, temp);
                    }
                }
            });


        return convertView;
    }

}
