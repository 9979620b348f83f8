/*
 * Binds a list of Notific_helper items to rows of the noti_listitem layout, showing a title,
 * message and date on each row. getView inflates a row only when the list supplies no recycled
 * view. It stores that row's three TextViews in a ViewHolder kept as the view's tag, and on reuse
 * reads them back from the tag instead of searching the layout again. Two typefaces loaded from
 * assets are kept in fields shared by all rows.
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
import info.synergy.naidisharaebareli.model.Notific_helper;

import java.util.List;

public class Notification_adapter extends ArrayAdapter<Notific_helper>
{

	Context context;
	/**
	 * type is the regular face for message and date, and type1 the medium face for the title. Both
	 * are loaded only when a new row is inflated, so recycled rows use whatever was loaded last.
	 */
	Typeface type,type1;
	
		public Notification_adapter(Context context, int resource,List<Notific_helper> Notic_helperlist) 
		{
			super(context, resource, Notic_helperlist);
			this.context = context;
		}
		
		private class ViewHolder 
		{
			TextView txtmsg;
			TextView txtTitle;
			TextView txtdate;
	
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			
			Notific_helper quote = getItem(position);
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder holder ;
		     // A null convertView means there is no row to recycle, so a new one is built and
		     // tagged. Otherwise the tag set on this branch earlier already holds its views.
		     if (convertView == null) 
		     {
		        	
		        	 convertView = mInflater.inflate(R.layout.noti_listitem, null);
		        	 holder= new ViewHolder();
		        	 
		        	type = Typeface.createFromAsset(
                         convertView.getContext().getAssets(),
                         "fonts/Roboto-Regular.ttf");
		        	type1 = Typeface.createFromAsset(
                     convertView.getContext().getAssets(),
                     "fonts/Roboto-Medium.ttf");
		        	 holder.txtmsg=(TextView) convertView.findViewById(R.id.textView_notimsg);
		        	 holder.txtTitle=(TextView) convertView.findViewById(R.id.textView_notititle);
		        	 holder.txtdate=(TextView) convertView.findViewById(R.id.textView_ndate);
		        	 convertView.setTag(holder);
		               

		         } else {
		        	holder = (ViewHolder) convertView.getTag();
		         }
		     
		         
		         holder.txtTitle.setText(quote.gettitle());
		         holder.txtmsg.setText(quote.getmsg());
		         holder.txtdate.setText(quote.getDate());
		         

		         
		         holder.txtTitle.setTypeface(type1);
		     	holder.txtmsg.setTypeface(type);
		     	holder.txtdate.setTypeface(type);

		     

		  return convertView;
		}
			
	

		

}
