package com.belrivik.sdk.http;

/**
 * One name=value pair of a form POST.
 */
public class PostParameter
{
	private String name;
	private String value;

	public PostParameter(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public PostParameter(String name, int value)
	{
		this(name, String.valueOf(value));
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

}
