/*
 * Holds SharedPreferences file names and URL templates for the onboarding service. Each template
 * starts with placeholder {0}, followed by OnBoardingApplication.boardingDomain, then numbered
 * placeholders for the indicator type and query values, which callers fill in order. The domain
 * and page size are baked into the strings when this class is initialised, so changing them later
 * does not change these templates.
 */
package com.belrivik.onboarding.connect;

import com.belrivik.onboarding.OnBoardingApplication;

/**
 * Templates take different numbers of placeholders: VERIFYAPPCODE uses {0} and {1},
 * DELETENOTIFICATION runs to {9}, and ADDNOTIFICATION has no query string. GETAPPMESSAGES embeds
 * the configured page size rather than taking it as a placeholder.
 */
public class Constants {
	// name for SharedPreferences map
	public static final String SHARED_PREFERENCE_NAME_USER = "client_preferences_user";
	/**
	 * These values name the preference files on the device, so renaming one makes data saved under
	 * the old name unreachable.
	 */
	public static final String SHARED_PREFERENCE_NAME_RECIVE = "client_preferences_recive";
	public static final String SHARED_PREFERENCE_NAME_ISFIRST = "client_preferences_isfirst";

	/**
	 * 校验应用编码
	 * 
	 * 1)app_code:必要参数，传入欲使用的app_code,系统进行校验。
	 * 
	 * 2)返回值：数据类型非标准JSON类型，为简单的文本串。 true:表示应用编码有效 false:表示应用编码无效
	 */
	public static final String VERIFYAPPCODE = "{0}"
			+ OnBoardingApplication.boardingDomain
			+ "/RecruitOnboarding/0/VerifyAppCode" + "?app_code={1}";

	/**
	 * 
	 * 方法说明： 判断是否有未读消息
	 * 
	 * URL： http://[域名]/RecruitOnboarding/{indicatorType}/
	 * IsHaveUnReadAppMessage?app_code=[app_code]
	 * 
	 * 1)app_code:[必要属性]，应用编号
	 * 
	 * 2) 返回值：数据类型非标准JSON类型，为简单的文本串 true：有未读消息 false：无未读消息
	 */
	public static final String ISHAVEUNREADAPPMESSAGE = "{0}"
			+ OnBoardingApplication.boardingDomain
			+ "/RecruitOnboarding/{1}/IsHaveUnReadAppMessage"
			+ "?app_code={2}";

	/**
	 * 读取消息
	 * 
	 * URL： http://[域名]
	 * /RecruitOnboarding/{indicatorType}/GetAppMessages?app_code=[app_code
	 * ]&page_number=[number]&page_size=[条数]
	 * 
	 * 1)app_code:应用代码
	 * 
	 * 2)page_number:requested page number
	 * 
	 * 3)page_size:number elements in a page
	 * 
	 * 4)返回值：数据类型非标准JSON类型，为简单的文本串
	 */
	public static final String GETAPPMESSAGES = "{0}"
			+ OnBoardingApplication.boardingDomain
			+ "/RecruitOnboarding/{1}/GetAppMessages"
			+ "?app_code={2}&page_number={3}&page_size="
			+ OnBoardingApplication.pageSize;

	/**
	 * 设置提醒时间
	 * 
	 * URL： http://[域名]/RecruitOnboarding/{indicatorType}/AddNotification
	 * 
	 * 4)返回值：数据类型非标准JSON类型，为简单的文本串
	 */
	public static final String ADDNOTIFICATION = "{0}"
			+ OnBoardingApplication.boardingDomain
			+ "/RecruitOnboarding/{1}/AddNotification";
	/**
	 * 消息推送_(注销)
	 * 
	 * URL:
	 * http://[域名]/RecruitOnboarding/{indicatorType}/DeleteNotification?app_code=[
	 * app_code]&platform_type=[platform]&device_id=[device_id]&url=[url]&
	 * notification_type=[type]
	 * &page_info=[pageInfo]&app_id=[applicationid]&indicator_type
	 * =[indicatorType]
	 * 
	 * 
	 * 4)返回值：数据类型非标准JSON类型，为简单的文本串
	 */
	public static final String DELETENOTIFICATION = "{0}"
			+ OnBoardingApplication.boardingDomain
			+ "/RecruitOnboarding/{1}/DeleteNotification"
			+ "?app_code={2}&platform_type={3}&device_id={4}"
			+ "&url={5}&notification_type={6}&page_info={7}&app_id={8}&indicator_type={9}";

}
