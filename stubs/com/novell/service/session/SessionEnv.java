// Stand-in for the NetWare client's session environment; the stand-in's managers need no settings.
package com.novell.service.session;

public class SessionEnv
{
}
