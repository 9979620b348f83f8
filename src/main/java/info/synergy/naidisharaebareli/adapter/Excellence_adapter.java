/*
 * ListView adapter for Excellence_helper entries in the excellence_list_item layout. Each row
 * shows the speaker, the speech, its date and a like counter, and child views are cached in an
 * ExcHolder tag. The item's status picks the like icon and the counter's colour. Taps on the icon
 * go to the customClickListener passed to setCustomLikeClickListener, and that listener is called
 * without a null check.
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

public class Excellence_adapter extends ArrayAdapter<Excellence_helper>{

    Context context;
    /**
     * The same list given to super, so arrayList.get(position) and getItem(position) return the
     * same entry.
     */
    ArrayList<Excellence_helper> arrayList;
    /**
     * Holds only the item being bound; each getView call overwrites it.
     */
    Excellence_helper helper;
    Typeface type;

    public Excellence_adapter(Context context, int resource, ArrayList<Excellence_helper> arrayList) {
        super(context, resource,arrayList);
        this.arrayList=arrayList;
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // helper must be assigned before the binding below, which reads every value from it.
        helper=arrayList.get(position);
        View row;
        ExcHolder holder;
        LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no recycled row, a new one is inflated, its views are cached and the face is
        // loaded.
        if(convertView==null)
        {
            holder=new ExcHolder();
            row=layoutInflater.inflate(R.layout.excellence_list_item,null);
            type= Typeface.createFromAsset(row.getContext().getAssets(),"fonts/Roboto-Regular.ttf");
            holder.speech_by_text=(TextView)row.findViewById(R.id.specch_by_text);
            holder.speech_text=(TextView)row.findViewById(R.id.speech_text);
            holder.date=(TextView)row.findViewById(R.id.exc_date);
            holder.tran_id=(TextView)row.findViewById(R.id.tran_id);
            holder.like_button=(ImageView)row.findViewById(R.id.imageView_like_button_id);
            holder.like_text=(TextView)row.findViewById(R.id.textView_likeex);

            row.setTag(holder);

        }else {
            // A recycled row reuses the holder stored in its tag.
            holder=(ExcHolder)convertView.getTag();
            row=convertView;
        }

        holder.speech_by_text.setText(helper.getSpeech_by());
        holder.speech_text.setText(helper.getSpeech());
        holder.date.setText(helper.getDate());
        // Appends a fixed suffix to the count string, so a count of "3" shows as "3 Like".
        holder.like_text.setText(helper.getLike() + " Like");

        holder.speech_text.setTypeface(type);
        holder.date.setTypeface(type);

        // Captured per bind, so the listener set on a recycled icon reports the entry now shown.
        final Excellence_helper temp= arrayList.get(position);
        holder.like_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customListener.onImageButtonClickListener(position, temp);
            }
        });

        // A status of exactly "0" shows the grey black_like icon and grey text. Any other value
        // shows blue_like with the text colour #155bcc.
        if (helper.getStatus().equals("0"))
        {   holder.like_button.setImageResource(R.drawable.black_like);
            holder.like_text.setTextColor(Color.GRAY);

        }
        else    {
            holder.like_button.setImageResource(R.drawable.blue_like);
            holder.like_text.setTextColor(Color.parseColor("#155bcc"));
        }


        return row;
    }

    /**
     * Set through setCustomLikeClickListener, and it must be set before any like icon is tapped.
     */
    customClickListener customListener;
    public void setCustomLikeClickListener(customClickListener customListener)
    {
        this.customListener=customListener;
    }

    public interface customClickListener{
        public void onImageButtonClickListener(int position,Excellence_helper value);

    }

    /**
     * Cache of one row's child views, kept in the row's tag.
     */
    public class ExcHolder
    {
        TextView speech_by_text,speech_text,date,tran_id,status,like_text;
        ImageView like_button;
    }

}
