/*
 * Binds Rowmonthly activity entries to listitem_monthly rows, with a ViewHolder in each row tag to
 * skip repeated view lookups. Each row shows title, description, code, date and state. The title
 * and date use Roboto-Medium, and the description and the view-more label use Roboto-Light. A tap
 * on the view-more label goes to the listener set through setCustomButtonListner with the row
 * position and item, and with no listener set the tap does nothing.
 */
package info.synergy.naidisharaebareli.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.synergy.naidisharaebareli.ApplicationController;
import info.synergy.naidisharaebareli.R;
import info.synergy.naidisharaebareli.model.Rowmonthly;

import java.util.List;

public class MonthlyListAdapter extends ArrayAdapter<Rowmonthly> {
    Context context;
    /**
     * Callback for a view-more tap, given the position and the item drawn there.
     */
    public interface customButtonListener{
        public void onButtonClickListner(int position,Rowmonthly rowItem);
    }
    private ApplicationController appController;



    customButtonListener customListner;
    public void setCustomButtonListner(customButtonListener customListners){
        this.customListner=customListners;
    }
    Typeface type,type1;
	public MonthlyListAdapter(Context context, int resourceid, List<Rowmonthly> items) {
		super(context, resourceid, items);
				this.context = context;
	}

	private class ViewHolder {
		ImageView img;
		TextView txtTitle,txtdesc,txtcode,txtdate,txt_viewmore,txt_state;
	}

    /**
     * Overwritten at the start of every getView call, so it only holds the row being drawn.
     */
    Rowmonthly rowItem;

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		rowItem = getItem(position);

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_monthly, null);
			holder = new ViewHolder();

            appController=(ApplicationController)convertView.getContext().getApplicationContext();

            // Fonts are loaded only when a row is inflated. Recycled rows keep using these fields.
            type= Typeface.createFromAsset(convertView.getContext().getAssets(),"fonts/Roboto-Medium.ttf");
            type1=Typeface.createFromAsset(convertView.getContext().getAssets(),"fonts/Roboto-Light.ttf");

            holder.txtdesc = (TextView) convertView.findViewById(R.id.textView_mactivity_desc);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.textView_month_activity);
            holder.txtcode = (TextView) convertView.findViewById(R.id.textView_mcode_activity);
            holder.txtdate = (TextView) convertView.findViewById(R.id.textView_mdate);
            holder.txt_viewmore = (TextView) convertView.findViewById(R.id.textView_viewmore);
            holder.txt_state = (TextView) convertView.findViewById(R.id.textView_state);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();


            holder.txtdesc.setText(rowItem.getDesc());
            holder.txtcode.setText(rowItem.getCode());
            holder.txtdate.setText(rowItem.getmdate());
            holder.txtTitle.setText(rowItem.getTitle());
            holder.txt_state.setText(rowItem.getstate());

            holder.txtTitle.setTypeface(type);
            holder.txtdesc.setTypeface(type1);
            holder.txtdate.setTypeface(type);
            holder.txt_viewmore.setTypeface(type1);

        // Fetched again as a final so the handler keeps this row's item after the rowItem field
        // moves on to another row.
        final Rowmonthly temp=getItem(position);

        holder.txt_viewmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of this check, a tap before setCustomButtonListner is ignored.
                if (customListner != null) {
                    customListner.onButtonClickListner(position, temp);
                }
            }
        });

			return convertView;
	}
}
