/*
 * Binds RadioItem stations to rows of an ArrayAdapter list. Each row shows the name and logo and
 * shows a play icon only for the station RadiophonyService reports as playing. Recycled rows carry
 * a ViewHolder as their tag. filter only forces a rebind, which re-evaluates every visible row's
 * play icon against the current playback state.
 */
package com.example.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Nordenix.NairobiRadio.R;
import com.Nordenix.NairobiRadio.RadiophonyService;
import com.example.imageloader.ImageLoader;
import com.example.item.RadioItem;
import com.example.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class RadioListAdapter extends ArrayAdapter<RadioItem> {
	
	private RadioItem objAllBean;
	private ArrayList<RadioItem> arraylist;

	private int row;
	private List<RadioItem> itemsAll;
	private Activity activity;

	public ImageLoader imageLoader;
	
	public RadioListAdapter(Activity act, int row, List<RadioItem> itemsAll) {
		// Because the list is passed to super, getCount, getItem and notifyDataSetChanged operate
		// on this same list.
		super(act, row, itemsAll);
		this.activity = act;
		this.row = row;
		this.itemsAll = itemsAll;
		imageLoader=new ImageLoader(activity);
	}

	/**
	 * Rows are recycled, so every branch below sets the play icon's visibility again.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi=convertView;
		
		ViewHolder holder;
       
        if(convertView==null){
        	
        	LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	vi = mInflater.inflate(row, null);
        	holder = new ViewHolder();
        	
        	// The holder is reused from the tag whenever the list supplies a recycled convertView.
        	vi.setTag(holder);
        }else{
            
             holder=(ViewHolder)vi.getTag();
        }
      
        // Equivalent to position < size; an out-of-range position returns the row unbound.
        if (itemsAll != null && position + 1 <= itemsAll.size() ) {

			objAllBean = itemsAll.get(position);
                
             holder.txt = (TextView) vi.findViewById(R.id.row_label);
             holder.img_cat = (ImageView)vi.findViewById(R.id.row_logo);
         	 // Views are looked up again on each bind, so the holder only keeps the most recent
         	 // lookups.
         	 holder.play = (ImageView)vi.findViewById(R.id.row_play);
             
             holder.txt.setText(objAllBean.getRadioName().toString());
             // Logo URLs are used as stored; items loaded from urls.csv have an empty image URL.
             imageLoader.DisplayImage((objAllBean.getRadioImageurl().toString()),holder.img_cat);
             
             // setting play icon
             if(RadiophonyService.getInstance().isPlaying()) {
             	// The playing station is matched by name, so duplicate names would mark several
             	// rows.
             	String playingRadioStationName = RadiophonyService.getInstance().getPlayingRadioStation().getRadioName();
             	if(playingRadioStationName.equals(objAllBean.getRadioName())) {
             		holder.play.setVisibility(View.VISIBLE);
             		holder.play.setImageResource(R.drawable.main_play);
             	}
             	else{
             		holder.play.setVisibility(View.GONE);
             	}
             	
             }
             else{
             		holder.play.setVisibility(View.GONE);
             }
             
	  		// This runs after the branch above so that any IS_PLAYING value other than "0" hides
	  		// the icon even for the matching station.
	  		if(!Constant.IS_PLAYING.equals("0")){
	            	holder.play.setVisibility(View.GONE);
	         }
             
        }
       
		return vi;
	}

	
	public class ViewHolder {
		
		public TextView  txt;
		public ImageView img_cat,play;

	}
	
    /**
     * This only logs and calls notifyDataSetChanged, so every visible row is bound again through
     * getView.
     */
    public void filter(String charText) {
    	Log.i("ME", "filtered");
        notifyDataSetChanged();
    }
	
	
}
