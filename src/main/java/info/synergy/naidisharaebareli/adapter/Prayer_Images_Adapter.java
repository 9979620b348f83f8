/*
 * Shows a list of Prayer_Images_Helepr entries, each as an image decoded from a Base64 string plus
 * a date, using the prayer_images_item layout. Items are read from the list passed to the
 * constructor, which is held both by ArrayAdapter and in images_list. getView reuses rows through
 * a ViewHolderSamle stored as each view's tag.
 */
package info.synergy.naidisharaebareli.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.synergy.naidisharaebareli.R;
import info.synergy.naidisharaebareli.model.Prayer_Images_Helepr;

import java.util.ArrayList;

import org.kobjects.base64.Base64;

public class Prayer_Images_Adapter extends ArrayAdapter<Prayer_Images_Helepr> {

	/**
	 * The same list is given to super. getView indexes it directly, so position must be below its
	 * size.
	 */
	ArrayList<Prayer_Images_Helepr> images_list;
	Context context;
	/**
	 * Holds the item of the row being bound and is replaced on each getView call.
	 */
	Prayer_Images_Helepr helper;
	ViewHolderSamle holderSamle;

	public Prayer_Images_Adapter(Context runningActivityInstance,
			int layoutResourceId, ArrayList<Prayer_Images_Helepr> images_array_list) {
		super(runningActivityInstance, layoutResourceId,images_array_list);

		this.images_list = images_array_list;


		this.context = runningActivityInstance;

	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		helper = images_list.get(position);	
	       
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolderSamle holderSamle;
		    if (convertView == null) {
		    	convertView = mInflater.inflate(R.layout.prayer_images_item, null);
		    	holderSamle= new ViewHolderSamle();

		         holderSamle.imageView= (ImageView)convertView.findViewById(R.id.images_item);
		         holderSamle.image_date= (TextView)convertView.findViewById(R.id.image_date);

	        	 convertView.setTag(holderSamle);
	              

	         } else {
	        	 holderSamle = (ViewHolderSamle) convertView.getTag();
	         }
		 

			// Decoded with the kobjects Base64 class rather than Android's. The raw bytes are then
			// turned into a Bitmap that is rebuilt each time the row is bound.
			byte[] decodedString = Base64.decode(helper.getImages_name());

			Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
			holderSamle.imageView.setImageBitmap(decodedByte);
			
			String date = helper.getDate();
			holderSamle.image_date.setText(date);

		
		        
		
		return convertView;
	}
	public class ViewHolderSamle {
		
		TextView image_date;
		ImageView imageView;
		}
	
}
