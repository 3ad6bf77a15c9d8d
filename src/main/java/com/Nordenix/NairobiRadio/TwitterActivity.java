/*
 * Hosts one fragment that fills the activity's content and shows a mobile profile page in a
 * WebView. The address is a fixed base with the twitter_id string resource appended. The static
 * webview, bar and url fields are shared between the fragment and its WebView callbacks. A
 * progress bar stays up until loading reaches 100 percent, and load errors appear as toasts.
 */
package com.Nordenix.NairobiRadio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;

public class TwitterActivity extends SherlockFragmentActivity{
	static WebView webview;
	static ProgressBar bar;
	private static String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new WebviewFragment()).commit();
	}

	public static class WebviewFragment extends SherlockFragment {

		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = null;
			// If inflation or view lookup throws, the stack trace is printed and a null view is
			// returned, so the fragment shows nothing.
			try{
				rootView=inflater.inflate(R.layout.activity_webview, container, false);
				webview = (WebView) rootView.findViewById(R.id.webView1);
				bar = (ProgressBar) rootView.findViewById(R.id.load);
				url="http://mobile.twitter.com/"+getResources().getString(R.string.twitter_id);
				loadUrl();
			}
			catch(Exception e){
				e.printStackTrace();
				rootView = null;
			}
			return rootView;
		}

		private void loadUrl(){
			final WebSettings webSettings = webview.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true);
			// A cached copy is used even when it is stale, and the network is used only when no
			// copy exists.
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			// 1024 * 1024 * 8 sets the app cache limit to 8388608 bytes, which is 8 MiB.
			webSettings.setAppCacheMaxSize(1024*1024*8);

			// The activity is captured here so the error callback can build its toast later.
			final SherlockFragmentActivity activity = getSherlockActivity();
			webview.setWebChromeClient(new WebChromeClient() {

				@Override
				public void onProgressChanged(WebView view, int progress) {
					// Progress runs from 0 to 100, and only at 100 does the bar give way to the
					// page.
					if (progress == 100) 
					{
						bar.setVisibility(View.GONE);
						webview.setVisibility(View.VISIBLE);
					}
				}

			});
			webview.setWebViewClient(new WebViewClient() {
				
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// The WebView's own error description is shown as it is, and the progress bar
					// is left untouched.
					Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();	
				}

			});
			webview.loadUrl(url);
		}
	}
}
