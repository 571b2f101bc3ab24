/*
 * Verifies an app code and then sends the user to the countdown or the main board. The code comes
 * either from a scan, verified as soon as the screen opens, or from the input field when OK is
 * tapped. Both paths run VerifyAppCodeTask with the same listener. A successful check saves the
 * returned user data and sets hasUserInfo, after which OK picks the next screen from the stored
 * available date.
 */
package com.belrivik.onboarding.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrivik.onboarding.OnBoardingApplication;
import com.belrivik.onboarding.R;
import com.belrivik.onboarding.analytics.AnalyticBaseActivity;
import com.belrivik.onboarding.entity.UserLoginData;
import com.belrivik.onboarding.task.VerificationTask;
import com.belrivik.onboarding.task.VerificationTask.VerifyAppCodeTask;
import com.belrivik.onboarding.task.VerificationTask.VerifyListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class VerificationContentActivity extends  AnalyticBaseActivity{
	TextView showCode, codePromit;
	EditText editCode;
	String appCode;
	VerifyAppCodeTask verifyAppCodeTask;
	/**
	 * Becomes true only after a verification returns a non-empty tenant id; until then OK starts a
	 * new verification.
	 */
	boolean hasUserInfo = false;
	VerificationTask.VerifyListener listener =new VerifyListener() {

		@Override
		public void onVerify(UserLoginData data) {
			// A blank tenant id counts as failure: the screen stays as it was and a toast is
			// shown.
			if(!data.getTenantId().trim().equalsIgnoreCase("")){
				showCode.setText(data.getName()
						+ "\n\n" + data.getEnterpriseShortName()+ "\n\n" + data.getJobName());

				codePromit.setText(R.string.enter_zxing);
				editCode.setVisibility(View.GONE);
				showCode.setVisibility(View.VISIBLE);
				data.setAppCode(appCode);
				OnBoardingApplication.updataUserSp(data);
				hasUserInfo = true;
			}else{
				Toast.makeText(VerificationContentActivity.this, "验证失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.verification_content);


		showCode = (TextView) findViewById(R.id.show_my_code);
		editCode = (EditText) findViewById(R.id.edit_my_code);
		codePromit = (TextView) findViewById(R.id.code_promit);
		// Scan mode hides the input and verifies the passed code at once; typing mode shows the
		// input and waits for OK.
		if(getIntent().getBooleanExtra("zxing", false)){
			codePromit.setText(R.string.enter_zxing);
			editCode.setVisibility(View.GONE);
			showCode.setVisibility(View.VISIBLE);

			appCode = getIntent().getStringExtra("code");
			verifyAppCodeTask =   new VerifyAppCodeTask(VerificationContentActivity.this, listener);
			verifyAppCodeTask.execute(appCode);
		}else{
			codePromit.setText(R.string.enter_code);
			editCode.setVisibility(View.VISIBLE);
			showCode.setVisibility(View.GONE);

		}

		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(hasUserInfo){
					Intent it;
					// A missing or blank available date goes straight to the board.
					if(OnBoardingApplication.userSp.getString("available_date", "").trim().equalsIgnoreCase("")){
						it = new Intent(VerificationContentActivity.this, BoardActivity.class);
					}else{


						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
						long from = 0,to = 0;
						// If parsing fails, to and from both stay 0, the difference is not
						// positive, and the user lands on the board. The date parses to local
						// midnight, so today's date is already past and also leads to the board.
						try {
							to = df.parse(OnBoardingApplication.userSp.getString("available_date", "").trim()).getTime();
							from = System.currentTimeMillis();
						} catch (ParseException e) {
							e.printStackTrace();
						}
						if((to-from)>0){


							it = new Intent(VerificationContentActivity.this, DateActivity.class);
							// The eleven flips end on startDate - 11, the days left rounded up: 2.5 or
							// 3 days give 11 + 3.
							it.putExtra("startDate", 11+((to-from)+(1000*60*60*24L)-1)/(1000*60*60*24L));
						}else{
							it = new Intent(VerificationContentActivity.this, BoardActivity.class);
						}
					}
					startActivity(it);
				}else{
					// The typed code is trimmed and uppercased before it is kept in appCode and
					// sent; a scanned code is sent again as it is.
					verifyAppCodeTask =   new VerifyAppCodeTask(VerificationContentActivity.this, listener);
					if(!getIntent().getBooleanExtra("zxing", false)){
						appCode = editCode.getText().toString().trim().toUpperCase();
					}
					verifyAppCodeTask.execute(appCode.toUpperCase());
				}
			}
		});

		// Cancel closes this screen and returns to whatever opened it.
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
