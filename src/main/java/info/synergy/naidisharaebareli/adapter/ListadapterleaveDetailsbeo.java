/*
 * Lists LeaveBeo_list leave records in leave_listitem rows, each showing employee name, contact
 * number, designation, block, leave type, date and status. Views are cached in a ViewHolder in the
 * row tag. A tap anywhere on a row's relativeLayout15 container goes to the registered
 * customlistners with the row position and record. The listener is called without a check, so
 * setonClick must run before the list can be tapped.
 */
package info.synergy.naidisharaebareli.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.synergy.naidisharaebareli.Beo_leavelist;
import info.synergy.naidisharaebareli.R;
import info.synergy.naidisharaebareli.model.LeaveBeo_list;

import java.util.List;

public class ListadapterleaveDetailsbeo extends ArrayAdapter<LeaveBeo_list> {
	Context context;
        /**
         * Callback for a row tap, given the position and the record at that position in items.
         */
        public interface customlistners{
            public void onClick(int positions, LeaveBeo_list value);
        }

        customlistners customlistner;

        /**
         * Takes a Beo_leavelist, which the assignment accepts only because that type is a
         * customlistners. Other listener types cannot be registered through this method.
         */
        public void setonClick(Beo_leavelist customListener){
            this.customlistner=customListener;
        }
        Typeface type,type1;
    /**
     * The same list passed to the superclass. The click handler takes the tapped record from it by
     * position.
     */
    List<LeaveBeo_list> items;
	public ListadapterleaveDetailsbeo(Context context, int resourceid, List<LeaveBeo_list> items) {
		super(context, resourceid, items);

		this.context = context;
        this.items=items;
	}

	private class ViewHolder {
        TextView txtDesination,txt_block_name,txt_leave_type,
                txtname,txtdates,txtcontact,txt_lstatus,txtname_heading,
                txtcontact_heading,txtDesination_heading,txt_block_name_heading,txt_leave_type_heading,txtdates_heading;
                RelativeLayout relativeLayout;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// rowItem supplies the texts. The click handler uses the element at position in items.
		final LeaveBeo_list rowItem = getItem(position);
		
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only a new row is inflated and searched for its views, including the heading labels.
		// Recycled rows reuse the holder from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.leave_listitem, null);
			holder = new ViewHolder();
                        holder.txtname = (TextView) convertView.findViewById(R.id.textView_ls_name);
                        holder.txtcontact = (TextView) convertView.findViewById(R.id.textView_ls_contactno);
                        holder.txtDesination = (TextView) convertView.findViewById(R.id.textView_ls_designation);
                        holder.txt_block_name = (TextView) convertView.findViewById(R.id.textView_ls_block_name);
                        holder.txt_leave_type = (TextView) convertView.findViewById(R.id.textView_ls_leave_type);
                        holder.txtdates = (TextView) convertView.findViewById(R.id.textView_ls_date);
                        holder.txtname_heading = (TextView) convertView.findViewById(R.id.txtname_heading);
                        holder.txtcontact_heading = (TextView) convertView.findViewById(R.id.txtcontact_heading);
                        holder.txtDesination_heading = (TextView) convertView.findViewById(R.id.txtDesination_heading);
                        holder.txt_block_name_heading = (TextView) convertView.findViewById(R.id.txt_block_name_heading);
                        holder.txt_leave_type_heading = (TextView) convertView.findViewById(R.id.txt_leave_type_heading);
                        holder.txtdates_heading = (TextView) convertView.findViewById(R.id.txtdates_heading);
                        holder.txt_lstatus = (TextView) convertView.findViewById(R.id.textView_lstatus);
                        holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout15);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

                        holder.txtname.setText(rowItem.getEmp_name());
                        holder.txtcontact.setText(rowItem.getContact_no());
                        holder.txtDesination.setText(rowItem.getDesignation());
                        holder.txt_block_name.setText(rowItem.getBlock_name());
                        holder.txt_leave_type.setText(rowItem.getLeave_type());
                        holder.txtdates.setText(rowItem.getAt_date());
                        holder.txt_lstatus.setText(rowItem.getStatuss());

                        // Captured as a final for the anonymous handler. The handler is rebound on
                        // each call so a recycled row reports the position it now shows.
                        final LeaveBeo_list rowleavedetails=items.get(position);
                        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customlistner.onClick(position, rowleavedetails);
                            }
                        });




			return convertView;
	}
}
