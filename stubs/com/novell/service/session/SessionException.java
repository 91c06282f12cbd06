// Stand-in for the NetWare client's session failure.
package com.novell.service.session;

public class SessionException extends Exception
{
	public SessionException(String _message)
	{
		super(_message);
	}
}
