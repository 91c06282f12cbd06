package com.novell.service.nw;

import com.novell.service.session.SessionAttrs;
import com.novell.service.session.SessionEnumerator;
import com.novell.service.session.SessionManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
  * Enumerates the names of the sessions of one type, SERVER unless given (NDS for the trees), that
  * the environment's session manager (<code>java.naming.session.manager</code>) holds.
  */
public class NamesEnumeratorFactory
{
	public static Enumeration getNamesEnumerator(int _max, Hashtable _env)
	{
		return getNamesEnumerator(_max, _env, "SERVER");
	}

	static Enumeration getNamesEnumerator(int _max, Hashtable _env, String _sessionType)
	{
		SessionManager sm = (SessionManager)_env.get("java.naming.session.manager");
		SessionAttrs attrs = new SessionAttrs();
		attrs.add("SESSION_TYPE", _sessionType);
		SessionEnumerator sessions = sm.search(attrs);
		Vector names = new Vector();

		while (sessions.hasMoreElements() && names.size() < _max)
			names.add(sessions.next().getDomainName());
		return names.elements();
	}

	/** The names are gathered when the enumerator is made, so it holds nothing to release. */
	public static void closeEnumerator(Enumeration _names)
	{
	}
}
