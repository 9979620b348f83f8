/*
 * Shows Rowleavedetails items in rowitem_leavedetail rows, using ArrayAdapter's storage and a
 * ViewHolder kept in the view tag. Each row gets the teacher name, school name, remark and leave
 * type. The teacher name is set in Roboto-Medium and the rest in Roboto-Regular.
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

import info.synergy.naidisharaebareli.R;
import info.synergy.naidisharaebareli.model.Rowleavedetails;

import java.util.List;

public class ListadapterleaveDetails extends ArrayAdapter<Rowleavedetails> {
	Context context;
        Typeface type,type1;


        public ListadapterleaveDetails(Context context, int resourceid, List<Rowleavedetails> items) {
		super(context, resourceid, items);

		this.context = context;
	}

	private class ViewHolder {
		ImageView img_open;
		TextView txtDesc;
		TextView txtTitle;
		TextView txtname;
		TextView txtloc;
		TextView txtexpdate;
		TextView txtschool;
                TextView txtblock;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Read from the list handed to the superclass constructor.
		Rowleavedetails rowItem = getItem(position);

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.rowitem_leavedetail, null);
			holder = new ViewHolder();

                        // Typefaces are loaded only on inflation and kept in fields for recycled
                        // rows.
                        type=Typeface.createFromAsset(convertView.getContext().getAssets(),"fonts/Roboto-Regular.ttf");

                        type1=Typeface.createFromAsset(convertView.getContext().getAssets(),"fonts/Roboto-Medium.ttf");

                        // View ids and field names differ here: txtDesc shows the teacher name,
                        // txtTitle the school, txtname the remark and txtblock the leave type.
                        holder.txtDesc = (TextView) convertView.findViewById(R.id.textView_tchname);

                        holder.txtTitle = (TextView) convertView.findViewById(R.id.textView_tchnameschool);

                        holder.txtname = (TextView) convertView.findViewById(R.id.textView_tchremark);

                       holder.txtblock = (TextView) convertView.findViewById(R.id.textView_tchleave_type);


			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

                // Text is set on every call, for new and recycled rows alike, so reused rows never
                // show a previous item.
                holder.txtDesc.setText(rowItem.getTechname());

                holder.txtTitle.setText(rowItem.getSchname());

                holder.txtname.setText(rowItem.getremark());

                holder.txtblock.setText(rowItem.getleavetype());

                holder.txtDesc.setTypeface(type1);
                holder.txtTitle.setTypeface(type);
                holder.txtname.setTypeface(type);
                holder.txtblock.setTypeface(type);
		return convertView;
	}
}
