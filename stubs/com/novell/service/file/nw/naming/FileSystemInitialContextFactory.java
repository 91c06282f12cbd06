// Stand-in for the NetWare client's file system provider: provider URL SERVER/VOLUME and the env's session
// manager give the volume, the folder netware.root/SERVER/VOLUME.
package com.novell.service.file.nw.naming;

import com.novell.service.session.Session;
import com.novell.service.session.SessionException;
import com.novell.service.session.SessionManager;

import java.io.File;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

/**
 * Builds the context from the local folder netware.root/SERVER/VOLUME and the env's session
 * manager rather than connecting to a NetWare server.
 */
public class FileSystemInitialContextFactory implements InitialContextFactory
{
	public Context getInitialContext(Hashtable _env) throws NamingException
	{
		String url = (String) _env.get(Context.PROVIDER_URL);
		String server = url.substring(0, url.indexOf('/'));
		String volume = url.substring(url.indexOf('/') + 1);
		Session session;
		try {
			session = ((SessionManager) _env.get("java.naming.session.manager")).getSession(server);
		}
		catch (SessionException e) {
			NamingException ne = new NamingException(e.getMessage());
			ne.setRootCause(e);
			throw ne;
		}
		File folder = new File(new File(SessionManager.root(), server), volume);
		if (!folder.isDirectory())
			throw new NameNotFoundException("No volume " + url);
		return new DirectoryDirContext(folder, volume, session, _env);
	}
}
