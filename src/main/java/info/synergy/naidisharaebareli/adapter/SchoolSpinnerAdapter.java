/*
 * Supplies a spinner with one plain TextView per SchoolName, showing the school's name at text
 * size 12 in both the closed view and the drop-down list. Each call inflates a fresh
 * android.R.layout.simple_list_item_1 view instead of reusing convertView, and the entry is looked
 * up by index in the list given to the constructor.
 */
package info.synergy.naidisharaebareli.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import info.synergy.naidisharaebareli.model.SchoolName;

import java.util.ArrayList;

public class SchoolSpinnerAdapter extends BaseAdapter {

	
	Context context;

	ArrayList<SchoolName> schools;

	public SchoolSpinnerAdapter(Context ctx, ArrayList<SchoolName> schools) {
		this.context = ctx;
		this.schools = schools;
	}

	public SchoolSpinnerAdapter() {
	}

	@Override
	public int getCount() {
		return schools.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId both return the index itself. The view methods look up the
		// SchoolName by that index in schools.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		TextView txtCriteria = (TextView) View.inflate(
				context, android.R.layout.simple_list_item_1, null);
		// The Fonts helper is applied before the text and size are set, so each new view gets the
		// same face.
		Fonts.setDroidSerifRegular(context, txtCriteria);
		txtCriteria.setText(schools.get(postion).getSchoolName());
		txtCriteria.setTextSize(12);
		return txtCriteria;
	
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView txtCriteria = (TextView) View.inflate(
				context, android.R.layout.simple_list_item_1, null);
		Fonts.setDroidSerifRegular(context, txtCriteria);
		txtCriteria.setText(schools.get(position).getSchoolName());
		txtCriteria.setTextSize(12);
		return txtCriteria;
	}

}
