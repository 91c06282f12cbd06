// Stand-in for the NetWare client's server reference factory: createReference(env) gives a Reference to
// the server that PROVIDER_URL names ("S1" or "Server://S1"); this class is also that Reference's
// factory, and builds the server's context when the env's session manager (else the default one) has a
// session with it and netware.root has its folder, else null.
package com.novell.service.server;

import com.novell.service.file.nw.naming.DirectoryDirContext;
import com.novell.service.session.Session;
import com.novell.service.session.SessionEnv;
import com.novell.service.session.SessionException;
import com.novell.service.session.SessionManager;
import com.novell.service.session.SessionManagerFactory;

import java.io.File;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.naming.spi.ObjectFactory;

public class ReferenceFactoryImpl implements ObjectFactory
{
	public Reference createReference(Hashtable _env)
	{
		String url = (String) _env.get(Context.PROVIDER_URL);
		int scheme = url.indexOf("://");
		return new Reference(DirectoryDirContext.class.getName(),
				new StringRefAddr("name", scheme < 0 ? url : url.substring(scheme + 3)), getClass().getName(), null);
	}

	public Object getObjectInstance(Object _ref, Name _name, Context _ctx, Hashtable _env)
	{
		String name = (String) ((Reference) _ref).get("name").getContent();
		File folder = new File(SessionManager.root(), name);
		try {
			SessionManager sm = (SessionManager) _env.get("java.naming.session.manager");
			Session session = (sm != null ? sm : SessionManagerFactory.getSessionManager(new SessionEnv())).getSession(name);
			return folder.isDirectory() ? context(folder, session, _env) : null;
		}
		catch (SessionException e) {
			return null;
		}
	}

	protected DirectoryDirContext context(File _folder, Session _session, Hashtable _env)
	{
		return new ServerDirContext(_folder, _session, _env);
	}
}
