/*
 * Binds RadioCategory entries to rows of an ArrayAdapter list. Each row shows the category name
 * and a thumbnail whose URL is SERVER_IMAGE_UPFOLDER_THUMB followed by the category's image path.
 * The play icon in the shared row layout is hidden. As in the station adapters, recycled rows keep
 * their ViewHolder as the view tag.
 */
package com.example.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Nordenix.NairobiRadio.R;
import com.example.imageloader.ImageLoader;
import com.example.item.RadioCategory;
import com.example.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class RadioCategoryAdapter extends  ArrayAdapter<RadioCategory> {
	
	private RadioCategory objAllBean;
	private ArrayList<RadioCategory> arraylist;

	private int row;
	private List<RadioCategory> itemsAllCategories;
	private Activity activity;

	public ImageLoader imageLoader;
	
	public RadioCategoryAdapter(Activity act, int row, List<RadioCategory> itemsAllCategories) {
		// The same list goes to ArrayAdapter, so getCount and getItem come from it.
		super(act, row, itemsAllCategories);
		this.activity = act;
		this.row = row;
		this.itemsAllCategories = itemsAllCategories;
		imageLoader=new ImageLoader(activity);
	    this.arraylist = new ArrayList<RadioCategory>();
		// arraylist is a separate list holding the starting items, so later additions to or
		// removals from itemsAllCategories do not change it.
		this.arraylist.addAll(itemsAllCategories);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi=convertView;
		
		ViewHolder holder;
       
        if(convertView==null){
        	
        	LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	vi = mInflater.inflate(row, null);
        	holder = new ViewHolder();
        	
        	// Storing the holder as the tag lets a recycled convertView return it in the else
        	// branch.
        	vi.setTag(holder);
        }else{
            
             holder=(ViewHolder)vi.getTag();
        }
      
        // Equivalent to position < size; positions past the end return the row without binding it.
        if (itemsAllCategories != null && position + 1 <= itemsAllCategories.size() ) {

			objAllBean = itemsAllCategories.get(position);
                
             holder.txt = (TextView) vi.findViewById(R.id.row_label);
             holder.img_cat = (ImageView)vi.findViewById(R.id.row_logo);
             holder.img_play = (ImageView)vi.findViewById(R.id.row_play);
             
             // INVISIBLE keeps the icon's space in the layout, unlike GONE in the station
             // adapters, so label positions stay the same as in rows that would show it.
             holder.img_play.setVisibility(View.INVISIBLE);
             holder.txt.setText(objAllBean.getCategoryName().toString());
             
             // For an image path of "rock.png", the loaded URL is SERVER_IMAGE_UPFOLDER_THUMB +
             // "rock.png".
             imageLoader.DisplayImage((Constant.SERVER_IMAGE_UPFOLDER_THUMB+objAllBean.getCategoryImageurl().toString()),holder.img_cat);
        }
       
		return vi;
	}
	
	public class ViewHolder {
		
		public TextView  txt;
		public ImageView img_cat,img_play;
	
	}
	
	
}
