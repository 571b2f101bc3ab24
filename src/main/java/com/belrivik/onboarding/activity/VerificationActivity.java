/*
 * Offers two ways to verify a user's app code: scanning with CaptureActivity, or typing it on
 * VerificationContentActivity. A scan comes back through onActivityResult, which uppercases the
 * text and passes it on with zxing set to true, so verification starts at once. The back key opens
 * the quit dialog.
 */
package com.belrivik.onboarding.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.belrivik.onboarding.R;
import com.belrivik.onboarding.analytics.AnalyticBaseActivity;
import com.belrivik.onboarding.util.DialogMag;

public class VerificationActivity extends AnalyticBaseActivity{
	TextView titleView;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.verification_layout);

		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(R.string.verification);


		findViewById(R.id.my_zxing).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent openCameraIntent = new Intent(VerificationActivity.this,
						CaptureActivity.class);
				// Request code 0 is the only request started here, so onActivityResult checks the
				// result code alone.
				startActivityForResult(openCameraIntent, 0);
			}
		});
		findViewById(R.id.my_code).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VerificationActivity.this, VerificationContentActivity.class);
				// zxing false makes the next screen show an input field instead of verifying at
				// once.
				intent.putExtra("zxing", false);
				startActivity(intent);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled scan does nothing; a successful one must carry a "result" string in its
		// extras.
		if(resultCode==RESULT_OK){
			String result = data.getExtras().getString("result");
			Intent intent = new Intent(this, VerificationContentActivity.class);
			intent.putExtra("zxing", true);
			intent.putExtra("code", result.toUpperCase());
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean kd = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Dialog quitDialog = DialogMag.buildQuit2Dialog(this);
			quitDialog.show();
		} else {
			kd = super.onKeyDown(keyCode, event);
		}
		return kd;
	}
}
