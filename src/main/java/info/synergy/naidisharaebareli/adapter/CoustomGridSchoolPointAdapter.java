/*
 * Grid adapter that shows each GridPointItem as a point_griditem cell with a school name and its
 * point count. A ViewHolder kept in the cell's tag caches the three text views across recycling.
 * All three, including the label text that comes from the layout, use Roboto Medium. The Regular
 * face is loaded but never applied in this adapter.
 */
package info.synergy.naidisharaebareli.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import info.synergy.naidisharaebareli.R;

import java.util.List;

public class CoustomGridSchoolPointAdapter extends  ArrayAdapter<GridPointItem> {
    Context context;
    /**
     * Faces are assigned when a cell is inflated and shared by every later bind.
     */
    Typeface type,type1;

    public CoustomGridSchoolPointAdapter(Context context, int resourceId, List<GridPointItem> items ){

        super(context, resourceId, items);
        this.context = context;

    }
    /*private view holder class*/
    private class ViewHolder {
        TextView txtname,txtcount,txt_tag;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // ArrayAdapter.getItem takes the item from the list passed to the constructor.
        GridPointItem rowItem = getItem(position);
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates and caches views only when the grid has no recycled cell to offer.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.point_griditem, null);
            holder = new ViewHolder();

            type = Typeface.createFromAsset(convertView.getContext().getAssets(), "fonts/Roboto-Regular.ttf");
            type1 = Typeface.createFromAsset(convertView.getContext().getAssets(), "fonts/Roboto-Medium.ttf");



            holder.txtname = (TextView) convertView.findViewById(R.id.textView_grid_sch);
            holder.txtcount = (TextView) convertView  .findViewById(R.id.textView_gridsch_point);
            holder.txt_tag = (TextView) convertView.findViewById(R.id.textView_gridtxtsch);

            // The else branch reads the holder back from this tag.
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Both values are rebound every time, because recycled cells keep their earlier contents.
        holder.txtname.setText(rowItem.getschoolname());
        holder.txtcount.setText(rowItem.getpointcount());


        // The label's text stays as set in the layout. Only its face changes here.
        holder.txt_tag.setTypeface(type1);
        holder.txtname.setTypeface(type1);
        holder.txtcount.setTypeface(type1);


        return convertView;
    }


}
