/*
 * Displays Quto_helper quotes in quote_listitem rows, with the quote text, poster name, date, id,
 * a visibility value and a like count. Taps on each row's like icon are reported to a listener the
 * caller registers. getView recycles rows through a ViewHolder kept in the view's tag, fills the
 * texts, then picks the like icon and colour from the visibility text. The click handler is
 * attached anew on every bind, capturing that bind's position and item, and passes them to
 * customButtonListenertaimage if one is set.
 */
package info.synergy.naidisharaebareli.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.synergy.naidisharaebareli.R;
import info.synergy.naidisharaebareli.model.Quto_helper;

import java.util.List;

public class Quote_Adapter extends ArrayAdapter<Quto_helper> 
{
	
	Context context;
	Typeface type,type1;
	/**
	 * holder is a field reset at the start of each getView call, so it only refers to the row
	 * being bound during that call.
	 */
	ViewHolder holder;
	/**
	 * This may stay null, in which case a tap only changes the icon and prints the tag.
	 */
	customButtonListenertaimage customListnerimage;
	
	/*private view holder class*/
	private class ViewHolder
	{
		ImageView img_like;
		TextView txtTitle;
		TextView txt_like;
		TextView txt_qid;
		TextView txt_visible;
		TextView txtdate;
		TextView txtname;
		TextView txttag;
	}
		
	 /**
	  * Registers the single receiver of like taps; a later call replaces the earlier one.
	  */
	 public void setCustomButtonListneraimage(customButtonListenertaimage listener) 
		{
			this.customListnerimage = listener;
		}
		
		public Quote_Adapter(Context context, int resource,List<Quto_helper> QuotoList) 
		{
			super(context, resource, QuotoList);
			this.context = context;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			holder = null;
			Quto_helper quote = getItem(position);
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		     if (convertView == null) 
		     {
		        	
		        	 convertView = mInflater.inflate(R.layout.quote_listitem, null);
		        	 holder= new ViewHolder();
		        	type = Typeface.createFromAsset(
		                      convertView.getContext().getAssets(),
		                      "fonts/Roboto-Regular.ttf");
		        	type1 = Typeface.createFromAsset(
		                      convertView.getContext().getAssets(),
		                      "fonts/Roboto-Medium.ttf");
		        	 holder.txtTitle=(TextView) convertView.findViewById(R.id.textView_quoteline);
		        	 holder.txtname =(TextView) convertView.findViewById(R.id.textView_postbyvalue);
		        	 holder.txtdate=(TextView) convertView.findViewById(R.id.textView_postdate);
		        	 holder.txttag=(TextView) convertView.findViewById(R.id.textView_postby);
		        	 holder.img_like=(ImageView) convertView.findViewById(R.id.imageView_like);
		        	 holder.txt_qid=(TextView) convertView.findViewById(R.id.textView_quid);
		        	 holder.txt_visible=(TextView) convertView.findViewById(R.id.textView_visible);
		        	 holder.txt_like=(TextView) convertView.findViewById(R.id.textView_likeq);
		        	 convertView.setTag(holder);

		         } else {
		        	holder = (ViewHolder) convertView.getTag();
		         }
		     
		         
		         holder.txtTitle.setText(quote.getTitle());
		         holder.txtname .setText(quote.getName());
		         holder.txtdate.setText(quote.getDate());
		         holder.txt_qid.setText(quote.getQID());
		         holder.txt_visible.setText(quote.getvisible());
		         // A like value of 5 is shown as "5 Like".
		         holder.txt_like.setText(quote.getLike()+ " Like");
		         

		         
		         holder.txtTitle.setTypeface(type);
		     		holder.txtname.setTypeface(type);
		     		holder.txtdate.setTypeface(type);
		     		holder.txttag.setTypeface(type);
		     		

		     		// A visibility text of exactly -1 gets the black_like icon, colour #7b7979 and
		     		// the "unlike" tag that the click handler checks. Any other value gets the
		     		// blue_like icon and colour #065fba.
		     		if(holder.txt_visible.getText().equals("-1"))
		     		{
		     			holder.img_like.setImageResource(R.drawable.black_like);
		     			holder.txt_like.setTextColor(Color.parseColor("#7b7979"));
		     			holder.img_like.setTag("unlike");
		     		}
		     		else
		     		{
		     			holder.img_like.setImageResource(R.drawable.blue_like);
		     			holder.txt_like.setTextColor(Color.parseColor("#065fba"));
		     		}
		     		
		     	final Quto_helper temp = getItem(position);
		     	// Reattaching the listener on each bind replaces the one left from the view's
		     	// previous item, so a tap reports the current position and item.
		     	holder.img_like.setOnClickListener(new View.OnClickListener() 
                 { 
                  @Override 
                  public void onClick(View view) 
                       { 
                         
                       	ImageView img = (ImageView)view;
                       	          
                             final String status = String.valueOf(img.getTag()); 
                             // Only an icon tagged "unlike" is switched to blue here. The listener
                             // is called whatever the tag is.
                             if(status.equalsIgnoreCase("unlike"))
                           img.setImageResource(R.drawable.blue_like);
                             System.out.println(status);
                             if(customListnerimage != null)
                             {
                        	customListnerimage.onButtonClickListnera(position,temp);
                        	 }
                        	 
                       }
                 });
		     		
		     	

		  return convertView;
		}
		
		/**
		 * Implemented by the caller to receive the tapped row's position and its Quto_helper.
		 */
		public interface customButtonListenertaimage 
		{
	        public void onButtonClickListnera(int position, Quto_helper quto_helper);
		}

		
		
}
