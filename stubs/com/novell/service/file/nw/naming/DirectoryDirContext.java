// Stand-in for the NetWare client's directory context: one folder below netware.root, serving a server
// (its volumes), a volume, a folder in it, or an NDS tree. A sub-folder looks up as a DirectoryDirContext,
// a file as a NetwareFile. Binding, renaming, attributes and search are not supported by the stand-in.
package com.novell.service.file.nw.naming;

import com.novell.java.io.DataAccessable;
import com.novell.service.file.nw.EffectiveRights;
import com.novell.service.file.nw.NetwareFile;
import com.novell.service.file.nw.NetwareVolume;
import com.novell.service.session.Session;

import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.ContextNotEmptyException;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NotContextException;
import javax.naming.OperationNotSupportedException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * Serves the names as files and sub-folders of a local folder through java.io.File, where the
 * NetWare client's directory context reads them from a NetWare server over the network; a
 * sub-folder is looked up as a new context of this class, a file as a NetwareFile, and the
 * binding, renaming, attribute, schema and search methods here throw
 * OperationNotSupportedException.
 */
public class DirectoryDirContext implements DirContext, NetwareVolume, DataAccessable
{
	public final File folder;
	private final String urlName;
	private final Session session;
	private final Hashtable environment;

	/** _urlName is the volume name and then the path inside it ("SYS", "SYS/dir"), "" for a server. */
	public DirectoryDirContext(File _folder, String _urlName, Session _session, Hashtable _env)
	{
		folder = _folder;
		urlName = _urlName;
		session = _session;
		environment = (Hashtable) _env.clone();
	}

	public String getFullUrlName()
	{
		return urlName;
	}

	public String getFullNodeName()
	{
		return urlName;
	}

	public EffectiveRights getEffectiveRights()
	{
		// In this stub the rights come from the session's entry in sessions.properties and are the
		// same for every folder of the session, whatever volume or folder this context serves.
		return new EffectiveRights(session.getSysRights());
	}

	private String urlOf(String _name)
	{
		return urlName.isEmpty() ? _name : urlName + "/" + _name;
	}

	public Object lookup(String _name) throws NamingException
	{
		File f = new File(folder, _name);
		if (_name.isEmpty())
			return this;
		if (f.isDirectory())
			return new DirectoryDirContext(f, urlOf(_name), session, environment);
		if (f.isFile())
			return new NetwareFile(f);
		throw new NameNotFoundException(urlOf(_name));
	}

	private Vector<Binding> bindings(String _name) throws NamingException
	{
		Object o = lookup(_name);
		if (!(o instanceof DirectoryDirContext))
			throw new NotContextException(_name);
		DirectoryDirContext dir = (DirectoryDirContext) o;
		String[] names = dir.folder.list();
		Arrays.sort(names);
		Vector<Binding> all = new Vector<>();
		for (String n : names)
			all.add(new Binding(n, dir.lookup(n)));
		return all;
	}

	public NamingEnumeration<NameClassPair> list(String _name) throws NamingException
	{
		Vector<NameClassPair> all = new Vector<>();
		for (Binding b : bindings(_name))
			all.add(new NameClassPair(b.getName(), b.getClassName()));
		return new Entries<>(all.iterator());
	}

	public NamingEnumeration<Binding> listBindings(String _name) throws NamingException
	{
		return new Entries<>(bindings(_name).iterator());
	}

	public DirContext createSubcontext(String _name, Attributes _attrs) throws NamingException
	{
		File f = new File(folder, _name);
		if (f.exists())
			throw new NameAlreadyBoundException(urlOf(_name));
		if (!f.mkdir())
			throw new NamingException("Cannot create " + urlOf(_name));
		return (DirContext) lookup(_name);
	}

	/** Deletes a file or an empty folder; a missing name is no error. */
	public void destroySubcontext(String _name) throws NamingException
	{
		File f = new File(folder, _name);
		if (f.isDirectory() && f.list().length > 0)
			throw new ContextNotEmptyException(urlOf(_name));
		if (f.exists() && !f.delete())
			throw new NamingException("Cannot delete " + urlOf(_name));
	}

	static class Entries<T> implements NamingEnumeration<T>
	{
		private final Iterator<T> items;

		Entries(Iterator<T> _items)
		{
			items = _items;
		}

		public boolean hasMore()
		{
			return items.hasNext();
		}

		public boolean hasMoreElements()
		{
			return items.hasNext();
		}

		public T next()
		{
			return items.next();
		}

		public T nextElement()
		{
			return items.next();
		}

		public void close()
		{
		}
	}

	private static <T> T unsupported() throws OperationNotSupportedException
	{
		throw new OperationNotSupportedException("Not supported by the NetWare stand-in");
	}

	public Object lookup(Name n) throws NamingException { return lookup(n.toString()); }
	public Object lookupLink(Name n) throws NamingException { return lookup(n.toString()); }
	public Object lookupLink(String n) throws NamingException { return lookup(n); }
	public NamingEnumeration<NameClassPair> list(Name n) throws NamingException { return list(n.toString()); }
	public NamingEnumeration<Binding> listBindings(Name n) throws NamingException { return listBindings(n.toString()); }
	public Context createSubcontext(Name n) throws NamingException { return createSubcontext(n.toString(), null); }
	public Context createSubcontext(String n) throws NamingException { return createSubcontext(n, null); }
	public DirContext createSubcontext(Name n, Attributes a) throws NamingException { return createSubcontext(n.toString(), a); }
	public void destroySubcontext(Name n) throws NamingException { destroySubcontext(n.toString()); }
	public NameParser getNameParser(Name n) { return CompositeName::new; }
	public NameParser getNameParser(String n) { return CompositeName::new; }
	public Name composeName(Name n, Name prefix) throws NamingException { return ((Name) prefix.clone()).addAll(n); }
	public String composeName(String n, String prefix) throws NamingException { return composeName(new CompositeName(n), new CompositeName(prefix)).toString(); }
	public Object addToEnvironment(String p, Object v) { return environment.put(p, v); }
	public Object removeFromEnvironment(String p) { return environment.remove(p); }
	public Hashtable<?, ?> getEnvironment() { return (Hashtable) environment.clone(); }
	public void close() { }
	public String getNameInNamespace() { return urlName; }
	public void bind(Name n, Object o) throws NamingException { unsupported(); }
	public void bind(String n, Object o) throws NamingException { unsupported(); }
	public void rebind(Name n, Object o) throws NamingException { unsupported(); }
	public void rebind(String n, Object o) throws NamingException { unsupported(); }
	public void unbind(Name n) throws NamingException { unsupported(); }
	public void unbind(String n) throws NamingException { unsupported(); }
	public void rename(Name o, Name n) throws NamingException { unsupported(); }
	public void rename(String o, String n) throws NamingException { unsupported(); }
	public Attributes getAttributes(Name n) throws NamingException { return unsupported(); }
	public Attributes getAttributes(String n) throws NamingException { return unsupported(); }
	public Attributes getAttributes(Name n, String[] ids) throws NamingException { return unsupported(); }
	public Attributes getAttributes(String n, String[] ids) throws NamingException { return unsupported(); }
	public void modifyAttributes(Name n, int op, Attributes a) throws NamingException { unsupported(); }
	public void modifyAttributes(String n, int op, Attributes a) throws NamingException { unsupported(); }
	public void modifyAttributes(Name n, ModificationItem[] m) throws NamingException { unsupported(); }
	public void modifyAttributes(String n, ModificationItem[] m) throws NamingException { unsupported(); }
	public void bind(Name n, Object o, Attributes a) throws NamingException { unsupported(); }
	public void bind(String n, Object o, Attributes a) throws NamingException { unsupported(); }
	public void rebind(Name n, Object o, Attributes a) throws NamingException { unsupported(); }
	public void rebind(String n, Object o, Attributes a) throws NamingException { unsupported(); }
	public DirContext getSchema(Name n) throws NamingException { return unsupported(); }
	public DirContext getSchema(String n) throws NamingException { return unsupported(); }
	public DirContext getSchemaClassDefinition(Name n) throws NamingException { return unsupported(); }
	public DirContext getSchemaClassDefinition(String n) throws NamingException { return unsupported(); }
	public NamingEnumeration<SearchResult> search(Name n, Attributes a, String[] r) throws NamingException { return unsupported(); }
	public NamingEnumeration<SearchResult> search(String n, Attributes a, String[] r) throws NamingException { return unsupported(); }
	public NamingEnumeration<SearchResult> search(Name n, Attributes a) throws NamingException { return unsupported(); }
	public NamingEnumeration<SearchResult> search(String n, Attributes a) throws NamingException { return unsupported(); }
	public NamingEnumeration<SearchResult> search(Name n, String f, SearchControls c) throws NamingException { return unsupported(); }
	public NamingEnumeration<SearchResult> search(String n, String f, SearchControls c) throws NamingException { return unsupported(); }
	public NamingEnumeration<SearchResult> search(Name n, String f, Object[] a, SearchControls c) throws NamingException { return unsupported(); }
	public NamingEnumeration<SearchResult> search(String n, String f, Object[] a, SearchControls c) throws NamingException { return unsupported(); }
}
