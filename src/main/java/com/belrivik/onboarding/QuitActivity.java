/*
 * Launcher entry that forwards to WelcomeActivity once, closes itself when the user comes back to
 * it, and stops MessageService and finishes when given a quit extra. onCreate also fetches Umeng
 * online config and runs an update check allowed on any network.
 */
package com.belrivik.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.belrivik.onboarding.activity.WelcomeActivity;
import com.belrivik.onboarding.analytics.AnalyticBaseActivity;
import com.belrivik.onboarding.service.MessageService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class QuitActivity extends AnalyticBaseActivity {
	public static final String FROM_CRASH="from_crash";
	public static final String FROM_NOTIFY="from_notify";
	/**
	 * Set on the first onStart, so a later onStart finishes instead of starting WelcomeActivity
	 * again.
	 */
	private boolean welcomeStarted=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.updateOnlineConfig(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false); // 目前我们默认在Wi-Fi接入情况下才进行自动提醒。如需要在其他网络环境下进行更新自动提醒，则请添加该行代码
		UmengUpdateAgent.update(this);
		
	}

	@Override
	public void onStart(){
		super.onStart();
		boolean quit=getIntent().getBooleanExtra("quit", false);
		if(quit){

			Intent service=new Intent(this,MessageService.class);
			stopService(service);
			finish();
		}else if(welcomeStarted){
			// Back from the screens above ends here, so the launcher closes instead of
			// opening WelcomeActivity again.
			finish();
		}else{
			welcomeStarted=true;
			// A from_notify start, as sent by MyReceiver's notification, goes straight to
			// WelcomeActivity. A from_crash start first shows a short toast.
			if(getIntent().getStringExtra("from")!=null&&getIntent().getStringExtra("from").equalsIgnoreCase(FROM_NOTIFY)){

			}else if(getIntent().getStringExtra("from")!=null&&getIntent().getStringExtra("from").equalsIgnoreCase(FROM_CRASH)){
				Toast.makeText(this, "程序发生小错误，现在为您跳转到主页！", Toast.LENGTH_SHORT).show();
			}
			Intent intent = new Intent(this, WelcomeActivity.class);
			startActivity(intent);
		}
	}
}
