/*
 * Root context of a JNDI namespace built on the toolkit's AtomicContext, which calls the a_
 * methods with a Continuation that each one marks as success or error. It binds exactly two names,
 * Trees and Servers. Lookups build those contexts through NetWareObjectFactory with this context's
 * environment. Every changing operation throws OperationNotSupportedException. Subclasses share
 * the environment field and ListEnumerator and override lookup and listing.
 */
package com.novell.service.nw;

import com.sun.jndi.toolkit.ctx.AtomicContext;
import com.sun.jndi.toolkit.ctx.Continuation;
import com.sun.jndi.toolkit.ctx.StringHeadTail;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;

/**
  * <b><code>NetWareInitialContext</code></b> is the [Root] context of the NetWare namespace.
  * It binds <code>Trees</code> and <code>Servers</code>; its subclasses are those root contexts.
  * Changing operations are not supported.
  */
public class NetWareInitialContext extends AtomicContext
{
	/**
	 * The array order is the order that list and listBindings return. The names also form the
	 * class names reported by a_list.
	 */
	private final static String[] ROOTS = { "Trees", "Servers" };

	protected Hashtable environment;

	protected NetWareInitialContext(Hashtable _env)
	{
		// The caller's table is cloned, so later changes on either side stay apart; a null
		// environment gives an empty table.
		environment = (_env != null) ? (Hashtable)_env.clone() : new Hashtable();
	}

	/** A NamingEnumeration over an Enumeration of names, pairs or bindings. */
	static class ListEnumerator implements NamingEnumeration
	{
		private Enumeration items;

		ListEnumerator(Enumeration _items)
		{
			items = _items;
		}

		public boolean hasMore() { return items.hasMoreElements(); }
		public boolean hasMoreElements() { return items.hasMoreElements(); }
		public Object next() { return items.nextElement(); }
		public Object nextElement() { return items.nextElement(); }
		public void close() { }
	}

	public Hashtable getEnvironment()
	{
		// Callers get a copy, while addToEnvironment and removeFromEnvironment change this
		// context's own table.
		return (Hashtable)environment.clone();
	}

	public Object addToEnvironment(String _name, Object _value)
	{
		return environment.put(_name, _value);
	}

	public Object removeFromEnvironment(String _name)
	{
		return environment.remove(_name);
	}

	public void close()
	{
	}

	public String getNameInNamespace() throws NamingException
	{
		return "[Root]";
	}

	protected StringHeadTail c_parseComponent(String _name, Continuation cont)
	{
		// The whole string becomes the head with no tail, so the toolkit treats it as a single
		// atomic component.
		return new StringHeadTail(_name, null);
	}

	protected Object a_lookup(String _name, Continuation cont) throws NamingException
	{
		// An empty name resolves to this context itself, which is how lookup("") returns the root.
		if (isEmpty(_name))
		{
			cont.setSuccess();
			return this;
		}
		// Only Trees and Servers are bound here.
		if (!Arrays.asList(ROOTS).contains(_name))
		{
			cont.setError(this, _name);
			throw cont.fillInException(new NameNotFoundException(_name));
		}
		try
		{
			// Each lookup makes a new context. The factory maps "Trees" and "Servers" to their
			// subclasses and passes this environment on.
			Object obj = new NetWareObjectFactory().getObjectInstance(_name, null, null, environment);
			cont.setSuccess();
			return obj;
		}
		catch (Exception e)
		{
			// Any failure from the factory is wrapped in a plain NamingException that keeps the
			// original as its root cause.
			cont.setError(this, _name);
			NamingException nex = new NamingException();
			nex.setRootCause(e);
			throw cont.fillInException(nex);
		}
	}

	protected Object a_lookupLink(String _name, Continuation cont) throws NamingException
	{
		// No links are bound here, so resolving a link is the same as a lookup.
		return a_lookup(_name, cont);
	}

	protected NamingEnumeration a_list(Continuation cont) throws NamingException
	{
		Vector pairs = new Vector();
		// The class name is built from the root name, e.g. "Trees" gives
		// com.novell.service.nw.NetWareTreesContext.
		for (int i = 0; i < ROOTS.length; i++)
			pairs.add(new NameClassPair(ROOTS[i], "com.novell.service.nw.NetWare" + ROOTS[i] + "Context"));
		cont.setSuccess();
		return new ListEnumerator(pairs.elements());
	}

	protected NamingEnumeration a_listBindings(Continuation cont) throws NamingException
	{
		Vector bindings = new Vector();
		// Each a_lookup marks the continuation as a success. One failing root throws and ends the
		// listing.
		for (int i = 0; i < ROOTS.length; i++)
			bindings.add(new Binding(ROOTS[i], a_lookup(ROOTS[i], cont)));
		return new ListEnumerator(bindings.elements());
	}

	protected NameParser a_getNameParser(Continuation cont) throws NamingException
	{
		cont.setSuccess();
		// Names are parsed as composite names, split at '/'.
		return CompositeName::new;
	}

	private Object notSupported(String _name, Continuation cont) throws NamingException
	{
		// The error is recorded before fillInException, so the thrown exception carries the
		// resolved and remaining name.
		cont.setError(this, _name);
		throw cont.fillInException(new OperationNotSupportedException());
	}

	protected void a_bind(String _name, Object _obj, Continuation cont) throws NamingException
	{
		notSupported(_name, cont);
	}

	protected void a_rebind(String _name, Object _obj, Continuation cont) throws NamingException
	{
		notSupported(_name, cont);
	}

	protected void a_unbind(String _name, Continuation cont) throws NamingException
	{
		notSupported(_name, cont);
	}

	protected void a_destroySubcontext(String _name, Continuation cont) throws NamingException
	{
		notSupported(_name, cont);
	}

	protected Context a_createSubcontext(String _name, Continuation cont) throws NamingException
	{
		// The cast is never reached because notSupported always throws.
		return (Context)notSupported(_name, cont);
	}

	protected void a_rename(String _oldName, Name _newName, Continuation cont) throws NamingException
	{
		notSupported(_oldName, cont);
	}
}
