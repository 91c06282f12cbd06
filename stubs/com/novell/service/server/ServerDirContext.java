// Stand-in for the NetWare client's server context: the folder netware.root/SERVER, listing its volumes.
package com.novell.service.server;

import com.novell.service.file.nw.naming.DirectoryDirContext;
import com.novell.service.session.Session;

import java.io.File;
import java.util.Hashtable;

public class ServerDirContext extends DirectoryDirContext
{
	public ServerDirContext(File _folder, Session _session, Hashtable _env)
	{
		super(_folder, "", _session, _env);
	}
}
