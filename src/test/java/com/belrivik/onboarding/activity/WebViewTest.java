/*
 * Tests WebViewActivity with an intent whose url has no scheme and whose title is a string
 * resource id. setUp calls Boarding.freshNetUtil so each test's network state is read anew. One
 * test checks the loaded url, the title, the spinner and the error page, and the other checks
 * behaviour with no active network.
 */
package com.belrivik.onboarding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belrivik.onboarding.Boarding;
import com.belrivik.onboarding.OnBoardingApplication;
import com.belrivik.onboarding.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The web page. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
	Intent page = new Intent(OnBoardingApplication.app, WebViewActivity.class)
			.putExtra("url", "portal.example/onboarding/42/OB2027").putExtra("title", R.string.user_content);

	@Before
	public void setUp() throws Exception {
		Boarding.freshNetUtil();
	}

	@Test
	public void loadsTheUrlWithItsSchemeAndShowsTheErrorPageOnFailure() {
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.my_web);
		assertEquals("http://portal.example/onboarding/42/OB2027", shadowOf(web).getLastLoadedUrl());
		assertEquals("我的入职页面", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());

		WebViewClient client = shadowOf(web).getWebViewClient();
		View spinner = activity.findViewById(R.id.progressBar);
		// onPageFinished hides the spinner and onPageStarted shows it, while onReceivedError hides
		// it and loads the bundled error.html from assets.
		client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, spinner.getVisibility());
		client.onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, spinner.getVisibility());
		assertEquals("file:///android_asset/error.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void withoutANetworkNothingLoadsAndAToastSaysSo() {
		ConnectivityManager connectivity = (ConnectivityManager) OnBoardingApplication.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With the active network cleared before setup, nothing is loaded and a toast reports that
		// the network is unavailable.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		assertNull(shadowOf((WebView) activity.findViewById(R.id.my_web)).getLastLoadedUrl());
		assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
	}
}
