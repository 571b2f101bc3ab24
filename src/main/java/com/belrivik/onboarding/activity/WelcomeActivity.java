/*
 * Runs the splash screen and decides where a launch goes. On the first launch it asks the launcher
 * for a home-screen shortcut and records that it did so. A background thread waits two seconds and
 * posts to msgHandler on the main thread. If stored user context exists, the stored app code is
 * verified again and the listener routes to the countdown or the board. Otherwise, or when
 * verification fails, the user goes to VerificationActivity.
 */
package com.belrivik.onboarding.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.belrivik.onboarding.OnBoardingApplication;
import com.belrivik.onboarding.QuitActivity;
import com.belrivik.onboarding.R;
import com.belrivik.onboarding.analytics.AnalyticBaseActivity;
import com.belrivik.onboarding.entity.UserLoginData;
import com.belrivik.onboarding.task.VerificationTask.VerifyAppCodeTask;
import com.belrivik.onboarding.task.VerificationTask.VerifyListener;
import com.belrivik.onboarding.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class WelcomeActivity extends AnalyticBaseActivity{
	 VerifyAppCodeTask verifyAppCodeTask;
	 /**
	  * Created with the no-argument constructor while the activity is built on the main thread, so
	  * messages are handled there and UI calls are allowed.
	  */
	 private final Handler msgHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	        	if(OnBoardingApplication.userSp.getBoolean("has_user_context", false)){
	        		verifyAppCodeTask =   new VerifyAppCodeTask(WelcomeActivity.this, listener);
		    		verifyAppCodeTask.execute(OnBoardingApplication.userSp.getString("app_code", ""));
	        	}else{
		    			Intent intent = new Intent(
			    				WelcomeActivity.this,
			    				VerificationActivity.class);
			    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    		startActivity(intent);
			    		overridePendingTransition(R.anim.push_in, R.anim.push_out);
	        	}
	        }
	    };
	
	/**
	 * Started once from onCreate; a Thread can be started only once, so a second start on this
	 * field would throw.
	 */
	Thread startTh = new Thread(new Runnable() {
		
		@Override
		public void run() {
			Utils.RealSleep(2000);
			Message m = new Message();
			msgHandler.sendMessage(m);
		}
	});
	
	
	VerifyListener listener =new VerifyListener() {

		@Override
		public void onVerify(UserLoginData data) {
			// A blank tenant id sends the user back to verification.
			if(!data.getTenantId().trim().equalsIgnoreCase("")){
				data.setAppCode(OnBoardingApplication.userSp.getString("app_code", ""));
				OnBoardingApplication.updataUserSp(data);
				Intent it;
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
				long from = 0,to = 0;
				// There is no empty-date check here: an empty or unparsable available_date leaves
				// to and from at 0 and routes to the board.
				try {
					to = df.parse(OnBoardingApplication.userSp.getString("available_date", "").trim()).getTime();
					from = System.currentTimeMillis();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if((to-from)>0){
					it = new Intent(WelcomeActivity.this, DateActivity.class);
					// The eleven flips end on startDate - 11, the days left rounded up: 2.5 or 3
					// days give 11 + 3.
					it.putExtra("startDate", 11+((to-from)+(1000*60*60*24L)-1)/(1000*60*60*24L));
				}else{
					it = new Intent(WelcomeActivity.this, BoardActivity.class);
				}
				startActivity(it);
			}else{
				Intent intent = new Intent(
	    				WelcomeActivity.this,
	    				VerificationActivity.class);
	    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		startActivity(intent);
	    		overridePendingTransition(R.anim.push_in, R.anim.push_out);
			}
		
		}
	};
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.welcome_layout);

		// The flag reads false until it is saved, so the shortcut is requested only on the first
		// launch.
		if (!OnBoardingApplication.isFirstSp.getBoolean("isfirst", false)) {
			addShortcut();
			SharedPreferences.Editor editor = OnBoardingApplication.isFirstSp.edit();
			// 记录已经不是第一次启动
			editor.putBoolean("isfirst", true);
			editor.commit();
		}
		
		startTh.start();

	}

	/**
	 * Broadcasts the launcher's install-shortcut action; the shortcut is named after the app,
	 * opens QuitActivity and uses the launcher icon.
	 */
	private void addShortcut() {
		Intent shortcut = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷方式名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getString(R.string.app_name));
		shortcut.putExtra("duplicate", false); // 不允许重复创建
		Intent shortIntent = new Intent(WelcomeActivity.this, QuitActivity.class);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortIntent);
		// 快捷方式的图标
		Intent.ShortcutIconResource iconRef = Intent.ShortcutIconResource.fromContext(this,
				R.drawable.ic_launcher);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRef);
		sendBroadcast(shortcut);
	}


}
