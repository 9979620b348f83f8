/*
 * Feeds a Spinner from a list of Leave_type entries. Both the closed view and each drop-down row
 * are a fresh simple_list_item_1 TextView showing the leave name at size 14 in the Roboto-Medium
 * face applied through Fonts. convertView is not reused, so each call inflates a new view.
 */
package info.synergy.naidisharaebareli.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import info.synergy.naidisharaebareli.model.Leave_type;

import java.util.ArrayList;

public class LeaveSpinnerAdapter extends BaseAdapter {
	ArrayList<Leave_type> blocks;
	Context context;
	public LeaveSpinnerAdapter(){
		
	}
	public LeaveSpinnerAdapter(Context context,ArrayList<Leave_type> blocks){
		this.blocks=blocks;
		this.context=context;
	}

	@Override
	public int getCount() {
		return blocks.size();
	}

	/**
	 * Returns the position itself as the item. getView reads the Leave_type from blocks by that
	 * index.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		TextView temp=(TextView)View.inflate(context, android.R.layout.simple_list_item_1, null);
		Fonts.setDroidSerifRegular(context, temp);
		temp.setText(blocks.get(position).getleaveName());
		// setTextSize with one argument uses scaled pixels, the TextView default unit.
		temp.setTextSize(14);
		return temp;
	}
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView temp=(TextView)View.inflate(context, android.R.layout.simple_list_item_1, null);
		Fonts.setDroidSerifRegular(context, temp);
		temp.setText(blocks.get(position).getleaveName());
		temp.setTextSize(14);
		return temp;
	}

}
