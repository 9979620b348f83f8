/*
 * Spinner adapter that shows the block name of each BlockNew at text size 12, using the Fonts
 * helper for the face. The closed spinner and its drop-down rows are built the same way. Each call
 * inflates a fresh single-line platform text view instead of reusing convertView.
 */
package info.synergy.naidisharaebareli.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import info.synergy.naidisharaebareli.model.BlockNew;

import java.util.ArrayList;

public class BlockSpinnerAdapter extends BaseAdapter {
    ArrayList<BlockNew> blocks;
    Context context;


    /**
     * Leaves blocks and context null. getCount and getView dereference these fields, so they need
     * the two-argument constructor.
     */
    public BlockSpinnerAdapter() {}

    public BlockSpinnerAdapter(Context context, ArrayList<BlockNew> blocks)
    {
        this.blocks = blocks;
        this.context=context;
    }

    @Override
    public int getCount() {
        return blocks.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index boxed as an Integer. The BlockNew itself is reached through
        // blocks.get(position).
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The platform simple_list_item_1 layout has a TextView as its root, which is why the cast
        // holds.
        TextView textView=(TextView)View.inflate(context,android.R.layout.simple_list_item_1,null);

        Fonts.setDroidSerifRegular(context, textView);
        textView.setText(blocks.get(position).getBlockName());
        // TextView.setTextSize(float) takes scaled pixels, so 12 here means 12sp.
        textView.setTextSize(12);
        return textView;
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Builds the same view as getView, so the open list looks the same as the selected entry.
        TextView textView=(TextView)View.inflate(context,android.R.layout.simple_list_item_1,null);

        Fonts.setDroidSerifRegular(context, textView);
        textView.setText(blocks.get(position).getBlockName());
        textView.setTextSize(12);
        return textView;
    }
}
