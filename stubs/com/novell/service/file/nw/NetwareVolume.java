// Stand-in for the NetWare client's volume: the user's effective rights on it (from sessions.properties).
package com.novell.service.file.nw;

import javax.naming.NamingException;

public interface NetwareVolume
{
	EffectiveRights getEffectiveRights() throws NamingException;
}
