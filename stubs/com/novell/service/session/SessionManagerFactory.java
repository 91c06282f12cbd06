// Stand-in for the NetWare client's session manager factory: each manager reads netware.root's sessions.properties.
package com.novell.service.session;

public class SessionManagerFactory
{
	public static SessionManager getSessionManager(SessionEnv _env) throws SessionException
	{
		return new SessionManager();
	}

	public static SessionManager getPrivate(SessionEnv _env) throws SessionException
	{
		return new SessionManager();
	}
}
