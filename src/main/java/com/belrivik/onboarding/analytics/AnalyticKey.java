package com.belrivik.onboarding.analytics;

/**
 * 友盟统计 key
 */
public class AnalyticKey {

}
