// Stand-in for the NetWare client's failure to reach a domain, carrying the failures that led to it.
package com.novell.service.session;

import java.util.Vector;

import javax.naming.NamingException;

public class InvalidDomainNameException extends NamingException
{
	private Vector rootCauses = new Vector();

	public InvalidDomainNameException(String _message)
	{
		super(_message);
	}

	public InvalidDomainNameException(String _message, Throwable _cause)
	{
		super(_message);
		setRootCause(_cause);
	}

	public void setRootCauses(Vector _causes)
	{
		rootCauses = _causes;
	}

	public Vector getRootCauses()
	{
		return rootCauses;
	}
}
