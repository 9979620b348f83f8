/*
 * Grid adapter that shows each Griditem as a leave_griditem cell with a block name and its leave
 * count. Child views are cached in a ViewHolder tag and reused when the grid recycles a cell. Both
 * value fields use Roboto Medium. The label text comes from the layout and only gets Roboto
 * Regular.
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

public class CoustomGridLeaveAdapter extends  ArrayAdapter<Griditem> {
    Context context;
    /**
     * Faces loaded when a cell is first inflated and shared by later binds, including binds of
     * recycled cells.
     */
    Typeface type,type1;

    public CoustomGridLeaveAdapter(Context context, int resourceId, List<Griditem> items ){

        super(context, resourceId, items);
        this.context = context;

    }
    /*private view holder class*/
    private class ViewHolder {
        TextView txtname,txtcount,txt_tag;
        }


    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // ArrayAdapter.getItem reads from the list that was passed to the constructor.
        Griditem rowItem = getItem(position);
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null convertView means the grid has no cell to recycle, so one is inflated and its
        // views are cached.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.leave_griditem, null);
            holder = new ViewHolder();

            type = Typeface.createFromAsset(convertView.getContext().getAssets(), "fonts/Roboto-Regular.ttf");
            type1 = Typeface.createFromAsset(convertView.getContext().getAssets(), "fonts/Roboto-Medium.ttf");



            holder.txtname = (TextView) convertView.findViewById(R.id.textView_grid_block);
            holder.txtcount = (TextView) convertView  .findViewById(R.id.textView_gridblock_number);
            holder.txt_tag = (TextView) convertView.findViewById(R.id.textView_gridtxt);

            // Stores the holder so recycled cells skip the lookups in the else branch.
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Rebound on every call, because a recycled cell still holds an earlier item's values.
        holder.txtname.setText(rowItem.getBlockname());
        holder.txtcount.setText(rowItem.getLeavecount());


        // txt_tag gets no text here, so it shows whatever the layout defines.
        holder.txt_tag.setTypeface(type);
        holder.txtname.setTypeface(type1);
        holder.txtcount.setTypeface(type1);


        return convertView;
    }


}
