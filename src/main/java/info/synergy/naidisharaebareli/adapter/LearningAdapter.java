/*
 * Binds Learning_Helper records to learning_list_item rows, reusing views through a HolderView
 * kept in the view tag. Each row shows the title, content, date, id, teacher, school and like
 * count in Roboto fonts, and the like icon is coloured from the record's status. A tap on the like
 * icon calls the single listener set through setCustomLikeClickListener with the row position and
 * record. That listener is called without a check, so the setter must run before rows can be
 * tapped.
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

import java.util.ArrayList;

public class LearningAdapter extends ArrayAdapter<Learning_Helper> {
	Context context;
        /**
         * Callback for a like-icon tap, given the row position and its record.
         */
        public interface customClickListener{
            public void onImageButtonClickListener(int positions,Learning_Helper value);
        }
	customClickListener customListener;
        public void setCustomLikeClickListener(customClickListener customListener){
            this.customListener=customListener;
        }
	Learning_Helper helper;
	ArrayList<Learning_Helper> list;
	HolderView holder;
	public LearningAdapter(Context context,int resource ,ArrayList<Learning_Helper> list){
		super(context, resource,list);
		this.list=list;
		this.context=context;
	}
        Typeface type,type1;
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		holder=null;
		helper=list.get(position);
		
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(view==null)
		{
			view=mInflater.inflate(R.layout.learning_list_item, null);
			holder=new HolderView();

            // Fonts are read from assets only when a new row is inflated. Recycled rows use the
            // faces kept in the fields.
            type=Typeface.createFromAsset(view.getContext().getAssets(),"fonts/Roboto-Regular.ttf");
            type1=Typeface.createFromAsset(view.getContext().getAssets(),"fonts/Roboto-Bold.ttf");
			holder.content=(TextView)view.findViewById(R.id.text_view_knowledge_content_id);
            holder.date=(TextView)view.findViewById(R.id.txt_view_k_date_id);
            holder.tranid=(TextView)view.findViewById(R.id.tran_id);
            holder.like=(ImageView) view.findViewById(R.id.imageView_like_button_id);
            holder.like_text=(TextView)view.findViewById(R.id.textView_like);
            holder.title=(TextView)view.findViewById(R.id.text_view_knowledge_text);
            holder.teacher_name=(TextView)view.findViewById(R.id.posted_by_id);
            holder.school_name=(TextView)view.findViewById(R.id.school_name);

            view.setTag(holder);
		}
		else {
			holder=(HolderView) view.getTag();
		}
		holder.content.setText(helper.getLearning_content());
        holder.date.setText(helper.getLearning_date());
        holder.tranid.setText(helper.getTran_id());
        holder.title.setText(helper.getTitle());
        // A like count of "12" is shown as "12 Like".
        holder.like_text.setText(helper.getLike()+" Like");
        holder.teacher_name.setText(helper.getTeacher_name());
        holder.school_name.setText(helper.getSchool_name());


        holder.content.setTypeface(type);
        holder.date.setTypeface(type);
        holder.tranid.setTypeface(type);
        holder.title.setTypeface(type1);
			
                // The handler is rebound on each call so a recycled row reports its current
                // position and record.
                final Learning_Helper temp=list.get(position);
                holder.like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customListener.onImageButtonClickListener(position, temp);
                    }
                });

                // "0" gives the black icon and grey text, and anything else gives the blue icon
                // and #155bcc. Setting both cases clears any state left by a recycled row.
                if(helper.getStatus().equals("0")){
                    holder.like.setImageResource(R.drawable.black_like);
                    holder.like_text.setTextColor(Color.GRAY);
                }else{
                    holder.like.setImageResource(R.drawable.blue_like);
                    holder.like_text.setTextColor(Color.parseColor("#155bcc"));
                }
		return view;
	}

	public class HolderView{
        TextView content,date,tranid,title,like_text,teacher_name,school_name;
		ImageView like;
	}
}
