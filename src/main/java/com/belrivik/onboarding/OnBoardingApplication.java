/*
 * Application singleton that keeps process-wide state in static fields: the app instance, three
 * SharedPreferences files, a shared HttpClient and a screen-size bucket. All of these are set up
 * in onCreate, so the static helpers work only after the application has been created. Login data
 * goes into the user preferences through updataUserSp. SetAlias, addNotification and
 * delNotification read tenant_id and app_code back from there and join them with the device udid
 * into one device key, used both as the JPush alias and as the server-side device_id.
 * isRunningForeground lets MyReceiver choose between an in-app signal and a notification.
 */
package com.belrivik.onboarding;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.belrivik.onboarding.connect.Constants;
import com.belrivik.onboarding.entity.UserLoginData;
import com.belrivik.onboarding.util.AndroidUtil;
import com.belrivik.onboarding.util.MyPreferenceManager;
import com.belrivik.sdk.BelrivikException;
import com.belrivik.sdk.Configuration;
import com.belrivik.sdk.http.HttpClient;
import com.belrivik.sdk.http.PostParameter;

import java.text.MessageFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OnBoardingApplication extends Application {

    public static OnBoardingApplication app;

    public static SharedPreferences isFirstSp = null;
    public static SharedPreferences reciveSp = null;
    public static SharedPreferences userSp = null;
    public static HttpClient http=new HttpClient();
    /**
     * These are defaults until onCreate overwrites them with the real display metrics.
     */
    public static int screenwidth = 320;
    public static int screenheight = 480;
    public static String screen_size="l";

    public static String boardingDomain="service.example";
    public static String elinkDomain="http://portal.example/";
    public static String pageSize="15";
    
    @Override
    public void onCreate() {
        super.onCreate();
        app=this;
        isFirstSp= getSharedPreferences("client_preferences_isfirst", Context.MODE_PRIVATE);
        reciveSp= getSharedPreferences("client_preferences_recive", Context.MODE_PRIVATE);
        userSp= getSharedPreferences("client_preferences_user", Context.MODE_PRIVATE);
        JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		MyPreferenceManager.init(app);
        //初始化分辨率
        screenwidth=getResources().getDisplayMetrics().widthPixels;
        screenheight=getResources().getDisplayMetrics().heightPixels;
        // Swapping keeps screenwidth as the shorter side, so the bucket below does not change with
        // orientation. A 1920x1080 landscape display becomes width 1080 and height 1920.
        if(screenheight<screenwidth){
        	int temp=screenheight;
        	screenheight=screenwidth;
        	screenwidth=temp;
        }
        // Buckets by the short side: below 480 is l, 480 to 719 is m, 720 to 1079 is h, and 1080
        // and up is o. A phone 720 pixels wide gets h.
        if(screenwidth<480){
        	screen_size="l";
        }else if(screenwidth>=480&&screenwidth<720){
        	screen_size="m";
        }else if(screenwidth>=720 && screenwidth<1080){
        	screen_size="h";
        }else if(screenwidth>=1080){
        	screen_size="o";
        }
    }

    public static void updataUserSp(UserLoginData loginResult){
    	Editor editor =userSp.edit();
    	// An empty tenant id marks the user as having no tenant context. The id is stored either
    	// way, and commit writes synchronously.
    	if(loginResult.getTenantId().equalsIgnoreCase("")){
    		editor.putBoolean("has_user_context", false);
    	}else{
    		editor.putBoolean("has_user_context", true);
    	}
    	editor.putString("tenant_id", loginResult.getTenantId());
    	editor.putString("available_date", loginResult.getAvailable_date());
    	editor.putString("ccount_down",loginResult.getCcountDown());
    	editor.putString("elink", loginResult.getElink());
    	editor.putString("email", loginResult.getEmail());
    	editor.putString("enterprise_short_name", loginResult.getEnterpriseShortName());
    	editor.putString("name", loginResult.getName());
    	editor.putString("phone", loginResult.getPhone());
    	editor.putString("app_code", loginResult.getAppCode());
    	editor.putString("job_name", loginResult.getJobName());
    	editor.putString("enterprise_name", loginResult.getEnterpriseName());
    	
    	editor.commit();
    }
    public static boolean  SetAlias(){
    	String alias="";
    	try{
    		// The key has the form tenant_id_app_code_udid, the same form addNotification sends as
    		// device_id, with empty strings for missing preferences.
    		alias=userSp.getString("tenant_id", "")+"_"+ userSp.getString("app_code", "")+ "_"+ AndroidUtil.getUdid(app);
	        if(TextUtils.isEmpty(alias)){
	            return false;
	        }
	        // Accepts only ASCII letters, digits, underscore, hyphen and characters in that CJK
	        // ideograph range. Any other character makes the method return false without
	        // registering the alias.
	        Pattern p=Pattern.compile("^[\u4e00-\u9fa50-9a-zA-Z_-]{0,}$");
	        Matcher m=p.matcher(alias);
	       if(m.matches()){
	            JPushInterface.setAliasAndTags(app, alias, null);
	            return true;
	        }else{
	        	return false;
	        }
    	}catch(Exception e){
    		e.toString();
    	}
    	return false;
    }
    public static boolean isRunningForeground() {
	   final String packageName = app.getPackageName();
	   final String topActivityClassName = getTopActivityName(app);
	   // Returns true only when the top activity of the front task belongs to this package, judged
	   // by class-name prefix. A null name counts as background.
	   if (packageName != null && topActivityClassName != null && topActivityClassName.startsWith(packageName)) {
	    return true;
	   } else {
	    return false;
	   }
    } 
    
    public static String getTopActivityName(Context context) {
	   String topActivityClassName=null;
	   ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	   // Asks for just one task, the front one, whose topActivity names the visible activity.
	   List<RunningTaskInfo> runningTaskInfo = mActivityManager.getRunningTasks(1);
	   if(runningTaskInfo != null){
	    topActivityClassName=runningTaskInfo.get(0).topActivity.getClassName();
	   }
	   return topActivityClassName;
    }
    public interface DelNotifyListener{
    	public void onDelNotify();
    }

	public static void addNotification() {
		System.out.println("addNotification");
        // Registers only when a tenant is stored. The URL template is filled with the scheme and
        // tenant id, and a failed post is printed, not rethrown.
        if (!userSp.getString("tenant_id", "").equalsIgnoreCase("")) {
            PostParameter[] postParams = {
            		new PostParameter("app_code", userSp.getString("app_code", "")),
            		new PostParameter("platform_type", 4),
            		new PostParameter("device_id", userSp.getString("tenant_id", "") + "_"+ userSp.getString("app_code", "") + "_"+ AndroidUtil.getUdid(app)),
            		new PostParameter("url", "7"),
            		new PostParameter("notification_type", 1),
            		new PostParameter("page_info", "1"),
            		new PostParameter("app_id", 600),
            		new PostParameter("indicator_type", 600)
            };
            String url = MessageFormat.format(Constants.ADDNOTIFICATION,Configuration.getScheme(),
                    userSp.getString("tenant_id", ""));

            try {
                http.post(url, postParams, true);
            } catch (BelrivikException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike addNotification, this runs without a tenant check. The positional arguments fill the
     * DELETENOTIFICATION template in order, with the device key built as in addNotification, and
     * failures are printed.
     */
    public static void delNotification() {
        String url = MessageFormat.format(Constants.DELETENOTIFICATION,Configuration.getScheme(),
                        userSp.getString("tenant_id", ""),
                userSp.getString("app_code", ""),
                "4",
                userSp.getString("tenant_id", "") + "_"+
                        userSp.getString("app_code", "") + "_"+
                        AndroidUtil.getUdid(app),
                "",
                "1",
                "",
                "600",
                ""
        );
        try {
            http.delete(url, true);
        } catch (BelrivikException e) {
            e.printStackTrace();
        }
    }
}
