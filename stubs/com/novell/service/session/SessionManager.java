// Stand-in for the NetWare client's session manager. The network is the folder named by system property
// netware.root (default "netware"); its sessions.properties holds the user's connections, one a line:
// NAME = TYPE, STATE[, RIGHTS] with TYPE SERVER or NDS, STATE authenticated or attached, RIGHTS the
// effective rights on SYS (Integer.decode, 0 when left out).
package com.novell.service.session;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Vector;

public class SessionManager
{
	private final Vector<Session> sessions = new Vector<>();

	SessionManager() throws SessionException
	{
		File file = new File(root(), "sessions.properties");
		try {
			for (String line : file.exists() ? Files.readAllLines(file.toPath()) : new Vector<String>()) {
				int eq = line.indexOf('=');
				if (eq < 0 || line.trim().startsWith("#"))
					continue;
				String[] v = line.substring(eq + 1).split(",");
				sessions.add(new Session(line.substring(0, eq).trim(), v[0].trim(),
						v[1].trim().equals("authenticated"), v.length > 2 ? Integer.decode(v[2].trim()) : 0));
			}
		}
		catch (IOException | RuntimeException e) {
			throw new SessionException("Cannot read " + file + ": " + e);
		}
	}

	/** The folder that stands for the network. */
	public static File root()
	{
		return new File(System.getProperty("netware.root", "netware"));
	}

	public SessionEnumerator search(SessionAttrs _attrs)
	{
		Vector<Session> found = new Vector<>();
		for (Session s : sessions)
			if (s.attributes.matches(_attrs))
				found.add(s);
		return new SessionEnumerator(found.iterator());
	}

	public Session getSession(String _name) throws SessionException
	{
		for (Session s : sessions)
			if (s.getDomainName().equals(_name))
				return s;
		throw new SessionException("No session with " + _name);
	}

	public Session getSessionTop(String _name) throws SessionException
	{
		return getSession(_name);
	}
}
