/*
 * Checked exception that carries an optional numeric status code alongside a message or a cause.
 */
package com.belrivik.sdk;

public class BelrivikException extends Exception
{
	private static final long serialVersionUID = -2623309261327598087L;
	/**
	 * -1 means no code was given; only the two constructors that take statusCode replace it.
	 */
	private int statusCode = -1;

	public BelrivikException(Exception cause)
	{
		super(cause);
	}

	public BelrivikException(String msg)
	{
		super(msg);

	}

	public BelrivikException(String msg, int statusCode)
	{
		super(msg);
		this.statusCode = statusCode;
	}

	public BelrivikException(String msg, Exception cause)
	{
		super(msg, cause);

	}

	public BelrivikException(String msg, Exception cause, int statusCode)
	{
		super(msg, cause);
		this.statusCode = statusCode;
	}

	public int getStatusCode()
	{
		return statusCode;
	}

}
