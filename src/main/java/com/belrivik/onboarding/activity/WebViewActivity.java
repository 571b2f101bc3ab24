/*
 * Shows one web page given by the url extra, with a title from the title extra and a back button
 * in the header. The WebViewClient field shows a progress view while a page loads and hides it
 * when loading ends. It replaces a failed page with a bundled error page. onDestroy releases the
 * WebView.
 */
package com.belrivik.onboarding.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belrivik.onboarding.R;
import com.belrivik.onboarding.analytics.AnalyticBaseActivity;
import com.belrivik.onboarding.util.NetUtil;

public class WebViewActivity extends AnalyticBaseActivity{
	WebView wb;
	View progress;
	TextView titleView;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.web_view_layout);
		wb = (WebView) findViewById(R.id.my_web);
		titleView = (TextView) findViewById(R.id.title_text);
		progress = findViewById(R.id.progressBar);
		// The title extra is a string resource id and defaults to R.string.content.
		titleView.setText(getIntent().getIntExtra("title", R.string.content));
		findViewById(R.id.title_right).setVisibility(View.GONE);
		findViewById(R.id.title_left).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The client is set before NetUtil configures and loads the view; the field is ready here
		// because field initializers run before onCreate.
		wb.setWebViewClient(client);
		NetUtil.initWebView(wb);
		NetUtil.loadUrl(wb, getIntent().getStringExtra("url"));

		
	}

	WebViewClient client = new WebViewClient(){

		// Returning the default result lets the WebView itself load the link.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if(progress!=null&&progress.getVisibility() == View.VISIBLE)
				progress.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			if(progress!=null&&progress.getVisibility() == View.VISIBLE)
				progress.setVisibility(View.GONE);
			// Any load error switches the view to the local error.html asset, which then starts
			// and finishes like any page.
			view.loadUrl("file:///android_asset/error.html");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if(progress!=null&&progress.getVisibility() == View.GONE)
				progress.setVisibility(View.VISIBLE);
		}

	};
	

	@Override
	    protected void onDestroy() {
	        super.onDestroy();
	        // Child views are removed, then the WebView is destroyed, after super.onDestroy has
	        // run.
	        wb.removeAllViews();
			wb.destroy();
	    }
	
	
}
