/*
 * Binds a list of Knowledge_Helper records to knowledge_back_list_item rows for a list view,
 * reusing row views through a HolderView stored in each view's tag. getView fills the title,
 * content, date, id and like count, sets Roboto fonts, and colours the like icon from the record's
 * status. Taps on the like icon and on the comment area go, with the row position and its record,
 * to the two listeners registered through the setters. Both are called without a null check, so
 * both setters must run before rows can be tapped.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.synergy.naidisharaebareli.ApplicationController;
import info.synergy.naidisharaebareli.R;
import info.synergy.naidisharaebareli.model.Knowledge_Helper;

import java.util.ArrayList;

public class KnowledgeAdapter extends ArrayAdapter<Knowledge_Helper> {
	Context context;
        /**
         * Callback for a tap on a row's like icon, given the row position and the record drawn
         * there.
         */
        public interface customClickListener{
            public void onImageButtonClickListener(int positions,Knowledge_Helper value);
        }
	customClickListener customListener;

        /**
         * Callback for a tap on a row's comment area, given the same position and record.
         */
        public interface customClickListenerComment{
            public void onCommentClickListener(int positions,Knowledge_Helper value);
        }
        ApplicationController appcontroll;

        customClickListenerComment customListenerComment;

        public void setCustomLikeClickListenerOnComment(customClickListenerComment customListener){
            this.customListenerComment=customListener;
        }

        public void setCustomLikeClickListener(customClickListener customListener){
            this.customListener=customListener;
        }
	/**
	 * helper and holder are working fields that getView overwrites on every call, so they only
	 * hold the row currently being drawn.
	 */
	Knowledge_Helper helper;
	ArrayList<Knowledge_Helper> list;
	HolderView holder;
	public KnowledgeAdapter(Context context,int resource ,ArrayList<Knowledge_Helper> list){
		super(context, resource,list);
		this.list=list;
		this.context=context;
	}
        /**
         * Loaded when a fresh row is inflated and then reused for recycled rows. Both always come
         * from the same two asset files.
         */
        Typeface type,type1;
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		holder=null;
		helper=list.get(position);
		
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only a null view is inflated and searched with findViewById. A recycled view already
		// carries its HolderView in the tag.
		if(view==null)
		{
			view=mInflater.inflate(R.layout.knowledge_back_list_item, null);
			holder=new HolderView();

                        appcontroll=(ApplicationController)getContext().getApplicationContext();

                        type=Typeface.createFromAsset(view.getContext().getAssets(),"fonts/Roboto-Regular.ttf");
                        type1=Typeface.createFromAsset(view.getContext().getAssets(),"fonts/Roboto-Bold.ttf");
			holder.content=(TextView)view.findViewById(R.id.text_view_knowledge_content_id);
                        holder.date=(TextView)view.findViewById(R.id.knowledge_datee);
                        holder.tranid=(TextView)view.findViewById(R.id.tran_id);
                        holder.like=(ImageView) view.findViewById(R.id.imageView_like_button_id);
                        holder.comment=(ImageView) view.findViewById(R.id.comment);
                        holder.like_Text=(TextView) view.findViewById(R.id.textView_likek);
                        holder.title=(TextView)view.findViewById(R.id.text_view_knowledge_textt);
                        holder.comment_layout=(RelativeLayout)view.findViewById(R.id.comment_layout);

                        view.setTag(holder);
		}
		else {
			holder=(HolderView) view.getTag();
		}
		holder.content.setText(helper.getK_content());
                holder.date.setText(helper.getK_date());
                holder.tranid.setText(helper.getTran_id());
                holder.title.setText(helper.getTitle());
                // The like count gets a suffix, so a count of 3 reads "3 Like".
                holder.like_Text.setText(helper.getLike()+" Like");


                holder.content.setTypeface(type);
                holder.date.setTypeface(type);
                holder.tranid.setTypeface(type);
                holder.title.setTypeface(type1);

                // The record and position are captured as finals so the click handlers report the
                // row as it is bound now. Listeners are rebound on every call because a recycled
                // view may have shown another position.
                final Knowledge_Helper temp=list.get(position);
                holder.like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customListener.onImageButtonClickListener(position,temp);
                    }
                });
                holder.comment_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customListenerComment.onCommentClickListener(position,temp);
                    }
                });

                // Status "0" draws the black icon with grey text, and any other value draws the
                // blue icon with #155bcc text. Both branches set the image and the colour, so a
                // recycled row never keeps the previous record's state.
                if(helper.getStatus().equals("0")){
                    holder.like.setImageResource(R.drawable.black_like);
                    holder.like_Text.setTextColor(Color.GRAY);
                }else{
                    holder.like.setImageResource(R.drawable.blue_like);
                    holder.like_Text.setTextColor(Color.parseColor("#155bcc"));
                }
		return view;
	}
	
	/**
	 * Caches the child views of one inflated row so later binds skip the lookups.
	 */
	public class HolderView{
		TextView content,date,tranid,like_Text,title;
		ImageView like,comment;
        RelativeLayout comment_layout;

	}
}
