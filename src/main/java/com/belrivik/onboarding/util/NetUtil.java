/*
 * Holds one lazily created instance bound to the application context, which checks whether a
 * network is available. The static helpers configure a WebView and load a url into it only when
 * that check passes; otherwise they show a "no network" toast.
 */
package com.belrivik.onboarding.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.belrivik.onboarding.OnBoardingApplication;
import com.belrivik.onboarding.R;

/**
 * 网络助手
 */
public class NetUtil {

	private Context context;
	private static NetUtil instance=null;
		
	private NetUtil(Context context){
		this.context=context;
	}
		
	/**
	 * 获取NetUtil 对象单例
	 * @param context
	 * @return NetUtil对象
	 */
	public static NetUtil getInstance(Context context){
		// The context argument is ignored; the instance is always built on the application object.
		if(instance==null){
			instance=new NetUtil(OnBoardingApplication.app);
		}
		return instance;
	}
		
	/**
	 * 判断网络是否联通
	 * @return true:联通; false：未联通
	 */
	public boolean checkNetwork(){
		boolean flag = false;
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives false; otherwise the network's isAvailable decides.
		if(manager.getActiveNetworkInfo()!=null)
		    flag = manager.getActiveNetworkInfo().isAvailable();	
		return flag;	   
	}

	/**
	 * 初始化网页设置
	 * @param wb 网页对象WebView
	 */
	public static void initWebView(WebView wb){
		wb.getSettings().setPluginState(WebSettings.PluginState.ON);
		wb.getSettings().setJavaScriptEnabled(true);
		
		wb.getSettings().setAppCacheEnabled(true);
		// The web app cache lives in the application's cache directory.
		wb.getSettings().setAppCachePath(OnBoardingApplication.app.getCacheDir().getAbsolutePath());
		wb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		wb.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		
		// 开启 DOM storage API 功能 ， LocalStorage
		wb.getSettings().setDomStorageEnabled(true);
	}
	
	/**
	 * 请求网页
	 * @param wb 网页对象
	 * @param url 地址
	 */
	public static void loadUrl(WebView wb,String url){
		if(getInstance(OnBoardingApplication.app).checkNetwork())
		{			
			if(url.startsWith("oauth")||url.startsWith("http"))
			{
				
			}
			else
			{
				url="http://"+url;//不是oauth请求或误写URL
			}
			wb.loadUrl(url);
		}
		else
		{
			Toast.makeText(OnBoardingApplication.app, OnBoardingApplication.app.getString(R.string.no_network), Toast.LENGTH_LONG).show();
		}
	}
}
