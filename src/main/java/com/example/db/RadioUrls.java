/*
 * Keeps the app's station list in one static field. The list is either created empty on demand or
 * rebuilt from the bundled urls.csv asset. Both methods return that same shared list, so all
 * callers see each other's changes.
 */
package com.example.db;

import android.content.Context;

import com.example.item.RadioItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

public class RadioUrls {
	
	public static ArrayList<RadioItem> urls = null;
	
	public static ArrayList<RadioItem> getUrls() {
		if(urls != null) {
			return urls;
		}
		else {
			// no list yet, start with an empty one
			urls = new ArrayList<RadioItem>();
			return urls;
		}
	}
	
	public static ArrayList<RadioItem> getUrlsFromCsv(Context c) throws IOException {
		InputStream is = c.getAssets().open("urls.csv");
		// Each call replaces the shared list, so lists returned earlier are no longer the one
		// stored in urls.
		urls = new ArrayList<RadioItem>();
		
		// read csv and get name & url
	    
	    Scanner scan = new Scanner(is);
	    
	    // skip headers
	    if(scan.hasNextLine()) {
	    	scan.nextLine();
	    }
	    
	    // Ids are assigned from 0 in file order, after the header line.
	    int id = 0;
	    while(scan.hasNextLine()) {
	    	// The line "Alpha,stream-a" gives name Alpha, with stream-a as both radio id and url.
	    	// A line without a comma makes radios[1] throw ArrayIndexOutOfBoundsException.
	    	String[] radios = scan.nextLine().split(",");
	    	
	    	RadioItem radioStation = new RadioItem();
	    	radioStation.setId(id++);
	    	radioStation.setRadioId(radios[1]);
	        radioStation.setRadioName(radios[0]);
	        radioStation.setRadiourl(radios[1]);
	        // Empty image URLs are set explicitly, so the list adapters receive "" rather than
	        // null.
	        radioStation.setRadioImageurl("");
	        urls.add(radioStation);
	    }
	    
	    scan.close();
	    return urls;
	}
}
