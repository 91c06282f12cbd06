package com.novell.service.nw;

import com.novell.service.nds.naming.ReferenceFactoryImpl;
import com.sun.jndi.toolkit.ctx.Continuation;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.spi.NamingManager;

/**
  * <b><code>NetWareTreesContext</code></b> is the <code>Trees</code> root: the NDS trees of
  * the session manager's NDS sessions. A longer name such as <code>T1/O</code> goes on into
  * the tree's context.
  */
public class NetWareTreesContext extends NetWareInitialContext
{
	protected NetWareTreesContext(Hashtable _env)
	{
		super(_env);
	}

	public String getNameInNamespace()
	{
		return "Trees";
	}

	protected Object a_lookup(String tree, Continuation cont) throws NamingException
	{
		if (isEmpty(tree))
		{
			cont.setSuccess();
			return this;
		}
		try
		{
			Hashtable env = getEnvironment();
			env.put(Context.PROVIDER_URL, "NDS://" + tree);
			// NamingManager resolves the reference to the tree's context through the reference's
			// factory.
			Object obj = NamingManager.getObjectInstance(
					new ReferenceFactoryImpl().createReference(env), null, null, env);

			// A null result is treated like a missing tree, so it ends up in the catch below.
			if (obj == null)
				throw new NameNotFoundException();

			cont.setSuccess();
			return obj;
		}
		catch (Exception e)
		{
			cont.setError(this, tree);
			// Every failure, including a null result, is rethrown as NameNotFoundException with
			// the original as root cause.
			NamingException nex = new NameNotFoundException();
			nex.setRootCause(e);
			throw cont.fillInException(nex);
		}
	}

	protected NamingEnumeration a_list(Continuation cont) throws NamingException
	{
		Vector pairs = new Vector();
		// At most 1024 NDS session names are read.
		Enumeration trees = NamesEnumeratorFactory.getNamesEnumerator(1024, environment, "NDS");
		while (trees.hasMoreElements())
			pairs.add(new NameClassPair((String)trees.nextElement(),
					"javax.naming.directory.DirContext"));
		cont.setSuccess();
		return new ListEnumerator(pairs.elements());
	}

	protected NamingEnumeration a_listBindings(Continuation cont) throws NamingException
	{
		Vector bindings = new Vector();
		Enumeration trees = NamesEnumeratorFactory.getNamesEnumerator(1024, environment, "NDS");
		while (trees.hasMoreElements())
		{
			String tree = (String)trees.nextElement();
			// Each tree's context is looked up while the list is built, so one tree that fails to
			// resolve aborts the whole listing.
			bindings.add(new Binding(tree, a_lookup(tree, cont)));
		}
		return new ListEnumerator(bindings.elements());
	}
}
