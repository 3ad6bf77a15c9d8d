package com.example.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.Nordenix.NairobiRadio.R;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads pictures from the web off the main thread; a view shows the placeholder until its
 * picture comes, and keeps it when the url is empty or the load fails.
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// The placeholder replaces whatever picture a recycled view still showed.
		imageView.setImageResource(R.drawable.ic_launcher);
		// A recycled row may get another url before an earlier load ends; only the last one shows.
		imageView.setTag(url);
		// An empty url keeps the placeholder and starts no load.
		if (url.length() == 0)
			return;
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					InputStream in = new URL(url).openStream();
					try {
						return BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					// A network or decode failure gives null, and the placeholder stays.
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// Skips a stale result when the view's tag has since changed to another url.
				if (bitmap != null && url.equals(imageView.getTag()))
					imageView.setImageBitmap(bitmap);
			}
		}.execute();
	}
}
