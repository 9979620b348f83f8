/*
 * Builds listitem_monthshare rows for a ListView from RowItemMonthly data. It uses the same
 * binding as CustomListViewAdapter, with view ids ending in m. Child views are cached in a
 * ViewHolder tag. On every bind the six text fields are filled and the item's Base64 picture is
 * decoded into the row's ImageView. The title uses Roboto Medium; the description, name, block,
 * date and school use Roboto Regular.
 */
package info.synergy.naidisharaebareli.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.synergy.naidisharaebareli.R;
import info.synergy.naidisharaebareli.model.RowItemMonthly;

import java.util.List;

public class CustomListViewAdapterMonthlyShare extends ArrayAdapter<RowItemMonthly> {
    Context context;

    /**
     * Regular and Medium faces, replaced whenever a row is inflated and shared by every row.
     */
    Typeface type,type1;

    public CustomListViewAdapterMonthlyShare(Context context, int resourceId, List<RowItemMonthly> items ){

        super(context, resourceId, items);
        this.context = context;

    }
    /*private view holder class*/
    private class ViewHolder {
        TextView txtDesc;
        /**
         * txtexpdate shows the item's getTime value; txtloc shows getloction.
         */
        TextView txtTitle,txtname,txtblock,txtexpdate,txtschool,txtloc;
        ImageView img_open;

    }


    /**
     * Reuses a recycled row when one is offered and always rebinds every field and the image, so
     * no stale content survives recycling.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        RowItemMonthly rowItem = getItem(position);
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // Inflated without a parent, so the list supplies the row's layout parameters.
            convertView = mInflater.inflate(R.layout.listitem_monthshare, null);
            holder = new ViewHolder();

            type= Typeface.createFromAsset(convertView.getContext().getAssets(),"fonts/Roboto-Regular.ttf");
            type1= Typeface.createFromAsset(convertView.getContext().getAssets(),"fonts/Roboto-Medium.ttf");



            holder.txtDesc = (TextView) convertView.findViewById(R.id.textView_opendescm);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.textView_opentitlem);
            holder.txtname = (TextView) convertView.findViewById(R.id.textView_opennamem);
            holder.txtblock = (TextView) convertView
                    .findViewById(R.id.textView_openblockm);
            holder.txtexpdate = (TextView) convertView
                    .findViewById(R.id.textView_opendateem);
            holder.txtschool = (TextView) convertView
                    .findViewById(R.id.textView_openschoolm);
            holder.txtloc = (TextView) convertView
                    .findViewById(R.id.textView_openlocationnm);


            holder.img_open = (ImageView) convertView
                    .findViewById(R.id.imageView_openimagem);


            // Tagging the row lets later calls skip findViewById.
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.txtDesc.setText(rowItem.getDesc());
        holder.txtTitle.setText(rowItem.getTitle());
        holder.txtname.setText(rowItem.getname());
        holder.txtblock.setText(rowItem.getblock());
        holder.txtexpdate.setText(rowItem.getTime());
        holder.txtloc.setText(rowItem.getloction());
        holder.txtschool.setText(rowItem.getSchool());

        // An item whose image string is not valid Base64 makes Base64.decode throw
        // IllegalArgumentException during binding.
        byte[] decodedString = Base64.decode(rowItem.getimage(), Base64.DEFAULT);
        // When the decoded bytes are not a readable image, decodeByteArray returns null and the
        // ImageView is cleared.
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        holder.img_open.setImageBitmap(decodedByte);
        holder.txtDesc.setTypeface(type);
        holder.txtTitle.setTypeface(type1);
        holder.txtname.setTypeface(type);
        holder.txtblock.setTypeface(type);
        holder.txtexpdate.setTypeface(type);
        holder.txtschool.setTypeface(type);
        return convertView;
    }


}
