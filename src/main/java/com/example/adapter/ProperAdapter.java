/*
 * Fills a plain BaseAdapter list with radio stations: each row shows the station name, loads its
 * logo through ImageLoader, and shows a play icon only on the row whose name matches the station
 * RadiophonyService reports as playing. getView reuses recycled rows through a ViewHolder kept as
 * the row's tag. On every bind it reads global playback state from both RadiophonyService and
 * Constant.IS_PLAYING.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Nordenix.NairobiRadio.R;
import com.Nordenix.NairobiRadio.RadiophonyService;
import com.example.imageloader.ImageLoader;
import com.example.item.RadioItem;
import com.example.util.Constant;

import java.util.List;

public class ProperAdapter extends BaseAdapter {
	
	List<RadioItem> arrayOfAllRadios;
	Context context;
	private int row;
	private RadioItem objAllBean;
	public ImageLoader imageLoader;
		
	/**
	 * The list is kept by reference, so later changes to it show up once the adapter is told to
	 * refresh.
	 */
	public  ProperAdapter(List<RadioItem> arrayOfAllRadios, int resource, Context context){
		 this.arrayOfAllRadios = arrayOfAllRadios;
		 this.context = context;
		 this.row = resource;
		 imageLoader=new ImageLoader(context);
		
	}

	@Override
	public int getCount() {
		// A null list makes this throw NullPointerException, although getView checks for null.
		return arrayOfAllRadios.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}
	
	/**
	 * Rows are recycled, so every branch below sets the play icon's visibility again.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View vi=convertView;
		
		ViewHolder holder;
       
        if(convertView==null){
        	
        	LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	// Inflating with a null parent means the row root's layout params are not resolved
        	// against the list.
        	vi = mInflater.inflate(row, null);
        	holder = new ViewHolder();
        	
        	// The holder travels with the view, so a recycled convertView hands it back in the
        	// else branch.
        	vi.setTag(holder);
        }
        
        else     {
            
                holder=(ViewHolder)vi.getTag();
        }
        
		// position + 1 <= size is the same bound as position < size; with 3 items, position 3
		// gives 4 <= 3, which is false, and the row is returned unbound.
		if (arrayOfAllRadios != null && position + 1 <= arrayOfAllRadios.size() ) {
        	
			objAllBean = arrayOfAllRadios.get(position);
                
             // Views are looked up again on every bind, so the holder only keeps the latest
             // lookups.
             holder.txt = (TextView) vi.findViewById(R.id.row_label);
             holder.img_cat = (ImageView)vi.findViewById(R.id.row_logo);
         	 holder.play = (ImageView)vi.findViewById(R.id.row_play);
                
             holder.txt.setText(objAllBean.getRadioName().toString());
             // The image URL is used exactly as stored on the item, with no prefix added.
             imageLoader.DisplayImage((objAllBean.getRadioImageurl().toString()),holder.img_cat);
             
             // setting play icon
             if(RadiophonyService.getInstance().isPlaying()) {
             	// Rows are matched by name, so two stations with the same name would both show the
             	// icon.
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
             
	  		// This runs last so that any IS_PLAYING value other than "0" hides the icon, whatever
	  		// the name match above decided.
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
	
}
