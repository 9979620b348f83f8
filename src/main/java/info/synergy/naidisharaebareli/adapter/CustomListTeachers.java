/*
 * ListView adapter that shows each Teachers item in the tech_insplist layout: name, code,
 * designation, leave status and a notification value, each next to a fixed caption. Views are
 * cached in a ViewHolder tag across recycling. Values use Roboto Regular, while the name, the
 * captions and the action button use Roboto Medium. Taps on the action button go to the listener
 * passed to setCustomButtonListner, and are ignored while none is set.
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

import java.util.List;

public class CustomListTeachers extends  ArrayAdapter<Teachers> {
    /**
     * Used to get the inflater service in getView.
     */
    Context context;

    /**
     * Regular (type) and Medium (type1), replaced each time a new row is inflated and shared by
     * all rows.
     */
    Typeface type,type1;

    public CustomListTeachers(Context context, int resourceId, List<Teachers> items) {
        super(context, resourceId, items);
        this.context = context;
    }
    /*private view holder class*/
    private class ViewHolder {
        /**
         * txtdesg, txtstatus and txtnotifi hold per-item values. txt_desg, txt_status and
         * txt_notifi are the caption views beside them. txtnotifi and txt_notifi are separate
         * views from the two notification fields.
         */
        TextView txtname,txtcode,txtnotifi,txtstatus,txtdesg,txt_status,txt_notifi,txt_desg;
        Button btn_action;

    }
    /**
     * Null until setCustomButtonListner runs; onClick checks for null first.
     */
    customButtonListenert customListner;
    public interface customButtonListenert {
        public void onButtonClickListner(int position,Teachers value);
    }
    public void setCustomButtonListner(customButtonListenert listener) {
        this.customListner = listener;
    }


    /**
     * Rebinds every value on each call, whether the row is newly inflated or recycled, so no
     * earlier teacher's data is left showing.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final Teachers rowItem = getItem(position);
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // A null parent means the list does not apply the XML root's layout parameters at
            // inflation.
            convertView = mInflater.inflate(R.layout.tech_insplist, null);
            holder = new ViewHolder();

            type= Typeface.createFromAsset(convertView.getContext().getAssets(),"fonts/Roboto-Regular.ttf");
            type1= Typeface.createFromAsset(convertView.getContext().getAssets(),"fonts/Roboto-Medium.ttf");



            holder.txtname = (TextView) convertView
                    .findViewById(R.id.textView_tech_inspname);
            holder.txtcode = (TextView) convertView
                    .findViewById(R.id.textView_tcode);
            holder.txtdesg = (TextView) convertView
                    .findViewById(R.id.textView_desg_value);
            holder.txtstatus = (TextView) convertView
                    .findViewById(R.id.textView_tech_inspstatus_value);
            holder.txtnotifi = (TextView) convertView
                    .findViewById(R.id.textView_textView_notifi_value);

            // The caption views are looked up here, but getView never sets their text, so they
            // keep the layout's wording.
            holder.txt_desg = (TextView) convertView
                    .findViewById(R.id.textView_desg);
            holder.txt_notifi = (TextView) convertView
                    .findViewById(R.id.textView_notifi);
            holder.txt_status = (TextView) convertView
                    .findViewById(R.id.textView_tech_inspstatus);


            holder.btn_action = (Button) convertView
                    .findViewById(R.id.button_action);

            // Without this tag the else branch could not get the cached views back.
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.txtname.setText(rowItem.getTName());
        holder.txtcode.setText(rowItem.getTcode());
        holder.txtdesg.setText(rowItem.getTDesg());
        // The status value shown comes from getonLeave.
        holder.txtstatus.setText(rowItem.getonLeave());
        holder.txtnotifi.setText(rowItem.getTNotifi());



        holder.txtname.setTypeface(type1);
        holder.txtcode.setTypeface(type);
        holder.txtdesg.setTypeface(type);
        holder.txtstatus.setTypeface(type);
        holder.txtnotifi.setTypeface(type);

        holder.txt_desg.setTypeface(type1);
        holder.txt_notifi.setTypeface(type1);
        holder.txt_status.setTypeface(type1);
        holder.btn_action.setTypeface(type1);

        // The listener is reattached on each bind, so a recycled button reports the position and
        // item it currently shows.
        final Teachers temp=getItem(position);
        holder.btn_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customListner != null) {
                    customListner.onButtonClickListner(position,temp);
                }
            }
        });


        return convertView;
    }

}
