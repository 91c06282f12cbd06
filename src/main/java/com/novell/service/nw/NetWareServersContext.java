/*
 * Root context for the "Servers" name space. Looking up a server name builds that server's context
 * through the server reference factory, using the provider URL in the environment. Both listing
 * methods take server names from NamesEnumeratorFactory. The binding enumerator resolves each name
 * into an object, while the name-class enumerator only pairs each name with the server context
 * class. Each enumerator hands its names source back to the factory on close.
 */
package com.novell.service.nw;

import com.novell.service.server.ReferenceFactoryImpl;
import com.sun.jndi.toolkit.ctx.Continuation;
import com.sun.jndi.toolkit.ctx.HeadTail;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.spi.NamingManager;

/**
  * <b><code>NetWareServersContext</code></b> provides a default root <code>Context</code> 
  * for traversing other naming services.
  * Specifically how to locate objects relative to the <code>Servers</code> root.
  *
  */
public class NetWareServersContext extends NetWareInitialContext 
{
	// Class which enumerates bindings for all of the reachable servers
	class BindingEnumerator implements NamingEnumeration 
	{
		/**
		 * Server names come from NamesEnumeratorFactory and must be returned to it through close.
		 */
		private Enumeration names;
		private Hashtable env;

		public BindingEnumerator(Hashtable env) 
		{
			names = NamesEnumeratorFactory.getNamesEnumerator(
															  1024, env);
			this.env = env;
		}

		public boolean hasMoreElements() 
		{
		  return names.hasMoreElements();
		}

		public boolean hasMore() 
		{
		  return hasMoreElements();
		}

		public Object nextElement() 
		{
			try 
			{
				return next();
			} 
			catch (Exception ex) 
			{
				// Enumeration methods cannot throw checked exceptions, so a failure surfaces here
				// with only its message kept.
				throw new NoSuchElementException(ex.getMessage());
			}
		}

		public Object next() throws NamingException 
		{		
			try 
			{
				String server = (String)names.nextElement();
				// Each step overwrites the provider URL in the shared table, so the reference
				// points at the current server and the table keeps the last server named.
				env.put(Context.PROVIDER_URL, server );
				Object obj = NamingManager.getObjectInstance(
								new ReferenceFactoryImpl().
								createReference(env), 
								null, null, env);

				// A server that yields no object ends the step with an exception rather than a
				// binding to null.
				if (obj == null)
					throw new NamingException();

				return new Binding(server,obj);
			} 
			catch (NamingException nex) 
			{
				throw nex;
			} 
			catch (Exception ex) 
			{
				// Non-naming failures, including running out of names, are wrapped with the
				// original as root cause.
				NamingException nex = new NamingException(); 
				nex.setRootCause(ex);
				throw nex;
			}
		}


		public void close() throws NamingException 
		{
			NamesEnumeratorFactory.closeEnumerator(names);
		}
	}  
	
	class NameClassEnumerator implements NamingEnumeration 
	{
		private Enumeration names;

		public NameClassEnumerator(Hashtable env) 
		{
			names = NamesEnumeratorFactory.getNamesEnumerator(
															  1024, env);	
		}

		public boolean hasMoreElements() 
		{
		  return names.hasMoreElements();
		}

		public boolean hasMore() 
		{
		  return hasMoreElements();
		}

		public Object nextElement() 
		{
			try 
			{
				return next();
			} 
			catch (Exception ex) 
			{
				throw new NoSuchElementException(ex.getMessage());
			}
		}

		public Object next() throws NamingException 
		{		
			try 
			{
				String server = (String)names.nextElement();
				// No lookup is done here; every name is reported with the same fixed class name.
				return new NameClassPair(server, 
					"com.novell.service.server.ServerDirContext");
			} 
			catch (Exception ex) 
			{
				NamingException nex = new NamingException(ex.getMessage()); 
				nex.setRootCause(ex);
				throw nex;
			}
		}


		public void close() throws NamingException 
		{
			NamesEnumeratorFactory.closeEnumerator(names);
		}
	}
   																	   
	protected NetWareServersContext(Hashtable _env) 
   {
		super(_env);
   }
   
   /**
	 * Get the namespace name of this context.
	 *
	 * @return Always "Servers".
	 * @exception NamingException Thrown if there was a failure in 
	 * obtaining the name from the service provider.
	 */  
  public String getNameInNamespace() 
			throws NamingException 
  {
	  return "Servers";
  }
  
  protected HeadTail p_parseComponent(Name name, Continuation cont) 
			 throws NamingException
  {
		// A one-component name becomes the whole head. A longer one splits off its first
		// component, so "FS1/SYS" gives head "FS1" and tail "SYS" for the continuation to resolve
		// in that server's context.
		if (name.size() < 2)
		   return new HeadTail(name, null);
		else
		   return new HeadTail(name.getPrefix( 1 ), name.getSuffix( 1 ));
	}  

   protected Object a_lookup(String server, 
				Continuation cont) 
			 throws NamingException 
	{					                          
		// An empty name resolves to this context itself.
		if (isEmpty( server ))
       {
		   cont.setSuccess();
		   return this;
		}
		
		try
		{
				// The provider URL is written into this context's own environment before the
				// reference is built, and the value stays there after the call.
				environment.put(Context.PROVIDER_URL, server );
				Object obj = NamingManager.getObjectInstance(
						  		  new ReferenceFactoryImpl().
							  	  	  createReference(environment), 
						   		  	  null, null, getEnvironment());

				if (obj == null)
					throw new NameNotFoundException();

				cont.setSuccess();
				return obj;				
		}
		catch (Exception e)
		{
	   	   // The continuation records this context and the server name so that the thrown
	   	   // exception reports where resolution stopped.
	   	   cont.setError(this, server);
			NamingException nex = new NameNotFoundException(); 
			nex.setRootCause(e);
			throw cont.fillInException(nex);
		}
		
   }
   
   protected NamingEnumeration a_list(Continuation cont) 
   		throws NamingException 
   {	     
	   // Success is set at once; server names are fetched only when the enumerator is created and
	   // read.
	   cont.setSuccess();
	   return new NameClassEnumerator(
		   		getEnvironment());
   }
   
  	protected NamingEnumeration a_listBindings(Continuation cont) 
		throws NamingException 
	{		
	   cont.setSuccess();
	   return new BindingEnumerator(
		   		getEnvironment());
	}   
}
