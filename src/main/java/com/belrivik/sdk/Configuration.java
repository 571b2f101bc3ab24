package com.belrivik.sdk;

public class Configuration
{
	/**
	 * The scheme that the endpoint templates of connect.Constants start with.
	 */
	public static String getScheme()
	{
		return "http://";
	}

}
