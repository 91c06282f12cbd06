// Stand-in for the NetWare client's enumeration of the sessions a search found.
package com.novell.service.session;

import java.util.Iterator;

public class SessionEnumerator
{
	private final Iterator<Session> sessions;

	SessionEnumerator(Iterator<Session> _sessions)
	{
		sessions = _sessions;
	}

	public boolean hasMoreElements()
	{
		return sessions.hasNext();
	}

	public Session next()
	{
		return sessions.next();
	}
}
