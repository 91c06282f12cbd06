// Stand-in for the NetWare client's session: one connection of netware.root's sessions.properties.
package com.novell.service.session;

public class Session
{
	final SessionAttrs attributes = new SessionAttrs();
	private final int sysRights;

	Session(String _name, String _type, boolean _authenticated, int _sysRights)
	{
		attributes.add("DOMAIN_NAME", _name);
		attributes.add("SESSION_TYPE", _type);
		attributes.add("IS_REAL", Boolean.TRUE);
		attributes.add("IS_AUTHENTICATED_STATE", _authenticated);
		sysRights = _sysRights;
	}

	public SessionAttrs getAttributes() throws SessionException
	{
		return attributes;
	}

	public String getDomainName()
	{
		return (String) attributes.get("DOMAIN_NAME").getValue();
	}

	/** The stand-in's own: the user's effective rights on the SYS volume. */
	public int getSysRights()
	{
		return sysRights;
	}

	/** An authenticated session serves every service itself; any other refuses. */
	public Object getService(String _name) throws SessionException
	{
		if (!(Boolean) attributes.get("IS_AUTHENTICATED_STATE").getValue())
			throw new SessionException(_name + " needs an authenticated session with " + getDomainName());
		return this;
	}
}
