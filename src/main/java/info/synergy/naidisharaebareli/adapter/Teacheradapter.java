/*
 * Supplies a spinner with one TextView per TeacherData entry, showing getTeachName at text size 15
 * in both the selected view and the drop-down list. Every call inflates a new simple_list_item_1
 * view rather than recycling convertView. Entries are looked up by index in the list given to the
 * constructor.
 */
package info.synergy.naidisharaebareli.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import info.synergy.naidisharaebareli.model.TeacherData;

import java.util.ArrayList;

public class Teacheradapter extends BaseAdapter 
{
	
	/*The context.*/
	 
	Context context;

	/*ArrayList of items. */
	 
	ArrayList<TeacherData> schools;

	public Teacheradapter(Context ctx, ArrayList<TeacherData> schools) 
	{
		this.context = ctx;
		this.schools = schools;
	}

	public Teacheradapter() 
	{
	}

	/*Get count of schools list.*/
	 
	@Override
	public int getCount() 
	{
		return schools.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the index, not the TeacherData. A caller that needs the entry must index the
		// list it passed in.
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	/*Filling spinner field */
	 @Override
	public View getView(int postion, View convertView, ViewGroup parent) 
	 {
		TextView txtCriteria = (TextView) View.inflate(
				context, android.R.layout.simple_list_item_1, null);
		// The Fonts helper styles the new view before its text is set, the same as in
		// getDropDownView.
		Fonts.setDroidSerifRegular(context, txtCriteria);
		txtCriteria.setText(schools.get(postion).getTeachName());
		txtCriteria.setTextSize(15);
		return txtCriteria;
	
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) 
	{
		TextView txtCriteria = (TextView) View.inflate(
				context, android.R.layout.simple_list_item_1, null);
		Fonts.setDroidSerifRegular(context, txtCriteria);
		txtCriteria.setText(schools.get(position).getTeachName());
		txtCriteria.setTextSize(15);
		return txtCriteria;
	}

}
