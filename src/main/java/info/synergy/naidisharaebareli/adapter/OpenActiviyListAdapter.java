/*
 * Fills rows of the openactivity_itemview layout from RowitemOpenactivity items: a title, a
 * description, a code and an image that each item carries as Base64 text. getView recycles rows
 * through a ViewHolder stored in the view's tag, so views are looked up only when a row is first
 * inflated. Fonts are loaded from assets on that same path and kept in fields shared by all rows.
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

import info.synergy.naidisharaebareli.ApplicationController;
import info.synergy.naidisharaebareli.R;
import info.synergy.naidisharaebareli.model.RowitemOpenactivity;

import java.util.List;

public class OpenActiviyListAdapter extends ArrayAdapter<RowitemOpenactivity> {

	Context context;
	private ApplicationController appController;
	/**
	 * Holds the item of the row currently being bound. It is overwritten on every getView call, so
	 * it only means something inside that call.
	 */
	RowitemOpenactivity rowItem;
  	/**
  	 * type (medium) styles the title and type1 (light) the description, while the code text keeps
  	 * the layout's font. Both are reloaded each time a row is inflated.
  	 */
  	Typeface type,type1;
	
	public OpenActiviyListAdapter(Context context, int resourceId, List<RowitemOpenactivity> items) {
		super(context, resourceId, items);
		this.context = context;
	}

	/*private view holder class*/
	private class ViewHolder {
		ImageView img;
		TextView txtTitle;
		TextView txtdesc;
		TextView txtcode;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		rowItem = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder ;
	     if (convertView == null) {
	    
	        	 convertView = mInflater.inflate(R.layout.openactivity_itemview, null);
	        	 holder= new ViewHolder();
	        	 
	        	appController = (ApplicationController) convertView.getContext().getApplicationContext();
	        	type = Typeface.createFromAsset(
	                      convertView.getContext().getAssets(),
	                      "fonts/Roboto-Medium.ttf");
	        	type1 = Typeface.createFromAsset(
		                      convertView.getContext().getAssets(),
		                      "fonts/Roboto-Light.ttf");
	        	 holder.txtdesc=(TextView) convertView.findViewById(R.id.textView_opensctivity_desc);
	        	 holder.txtTitle=(TextView) convertView.findViewById(R.id.textView_opentitle);
	        	 holder.txtcode=(TextView)convertView.findViewById(R.id.textView_openactivity_code);
	        	 holder.img=(ImageView) convertView.findViewById(R.id.imageView_images);

	        	 convertView.setTag(holder);
	              

	         } else {
	        	holder = (ViewHolder) convertView.getTag();
	         }
	         
	         holder.txtdesc.setText(rowItem.getDesc());
	         holder.txtTitle.setText(rowItem.getTitle());
	         holder.txtcode.setText(rowItem.getCode());
	        
			// The image string is Base64-decoded with Android's default flags. decodeByteArray
			// returns null when the bytes are not a supported image, and setImageBitmap(null) then
			// shows no picture. The bitmap is rebuilt every time the row is bound.
			byte[] decodedString = Base64.decode(rowItem.getImageId(), Base64.DEFAULT);
			Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
			holder.img.setImageBitmap(decodedByte);
			
	         
	         holder.txtTitle.setTypeface(type);
	        	holder.txtdesc.setTypeface(type1);

	        	

	  return convertView;
	}

	
}
