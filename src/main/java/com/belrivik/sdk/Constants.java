/*
 * Holds the consumer key and secret as public, non-final static strings, so any caller can
 * reassign them.
 */
package com.belrivik.sdk;

public class Constants
{
	public static String CONSUMER_KEY    = "YOUR_CONSUMER_KEY";
	public static String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";

	public static native String ConsumerFromJNI();
	public static native String unimplementedConsumerFromJNI();
}
