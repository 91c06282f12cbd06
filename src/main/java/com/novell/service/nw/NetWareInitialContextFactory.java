/*
 * Builds the initial context for the NetWare provider from the provider URL in the environment. A
 * path under Trees or Servers that names something further is resolved through an NDS or server
 * reference factory. Any other accepted path needs a session, either from the URL host or from the
 * first server session that supplies the CallsService. That session goes into the environment, and
 * the root context is built from it. Naming errors pass through unchanged, and other failures are
 * wrapped in a NoInitialContextException.
 */
package com.novell.service.nw;

import com.novell.service.nds.naming.ReferenceFactoryImpl;
import com.novell.service.session.InvalidDomainNameException;
import com.novell.service.session.Session;
import com.novell.service.session.SessionAttrs;
import com.novell.service.session.SessionEnumerator;
import com.novell.service.session.SessionEnv;
import com.novell.service.session.SessionException;
import com.novell.service.session.SessionManager;
import com.novell.service.session.SessionManagerFactory;
import com.novell.utility.naming.URLParser;

import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InvalidNameException;
import javax.naming.NamingException;
import javax.naming.NoInitialContextException;
import javax.naming.spi.InitialContextFactory;
import javax.naming.spi.NamingManager;

/** 
  * <P>The initial context factory for the NetWare 
  * JNDI service provider.  <code>NetWareInitialContextFactory</code> 
  * returns a context to which a list
  * of operations that are required to find objects can be applied. 
  *
  */
public class NetWareInitialContextFactory implements InitialContextFactory
{
   /**
    * Splits a URL path into the buffers passed in and returns true only when a name follows the
    * root word. For example, "Servers/FS1" gives basename "Servers", scheme "Server" and dn "FS1".
    * A plain "Trees" fills only basename and returns false, a null path gives basename "[Root]",
    * and any other path throws InvalidNameException.
    */
   private boolean containsDomainName(String _path, StringBuffer _dn, 
			StringBuffer _basename, StringBuffer _scheme) 
		 throws InvalidNameException 
	{
		int length;
		boolean found = false;
		
		if (_path == null)
		{
			_basename.append( "[Root]" );
		}
		else if (_path.startsWith( "Trees" ))
		{
			_basename.append( "Trees" );
			length = "Trees".length();
			
			if (_path.length() > length)
			{
				_scheme.append( "NDS" );
				// Skips the root word and the one separator character after it.
				_dn.append( _path.substring(length+1) );
				
				found = true;
			}
		}
		else if (_path.startsWith( "Servers" ))
		{
			_basename.append( "Servers" );
			length = "Servers".length();
			
			if (_path.length() > length)
			{
				_scheme.append( "Server" );
				_dn.append( _path.substring(length+1) );
				
				found = true;
			}
		}
		else
			throw new InvalidNameException();
		
		return found;
	}
   													 
	
   /** Creates a context using the specified environment properties.
	  *
	  * @param  _env Possibly null environment properties used 
	  * when creating the context
	  *
	  * For JNDI mandated properties see javax.naming.Context for details.
        *
        * Properties used by the factory are:
        * <pre>
        *   java.naming.provider.url           URL whose path selects Trees or Servers
        *
        * Optional Properties are:
        *   java.naming.session.manager        SessionManager to search for sessions
        * </pre>
        *
	  * @return A context that corresponds to a NetWare service provider
	  *
        * @see javax.naming.Context
	  * @exception NamingException If a naming exception is encountered 
   */  
  public Context getInitialContext (Hashtable _env)
			 throws NamingException 
  {
	   try 
		{ 			
			Session session = null;
			StringBuffer dn = new StringBuffer();
			StringBuffer basename = new StringBuffer();
			StringBuffer scheme = new StringBuffer();
			Vector causes = new Vector();
			// The table is cloned so that the puts below never change the caller's environment.
			Hashtable env = (_env != null) ? (Hashtable)_env.clone() : new Hashtable();
		   
			URLParser url = new URLParser((String)env.get(
												Context.PROVIDER_URL));
			Context ctx;
			
			if (containsDomainName( url.getPath(), dn, basename, scheme ))
			{
				env.put(Context.PROVIDER_URL, scheme + "://" + dn);
				
				if (scheme.toString().equals( "NDS" ))
					ctx = (Context)NamingManager.getObjectInstance(
							  new ReferenceFactoryImpl().
									 createReference(env), 
													  null, null, env );
				else
					ctx = (Context)NamingManager.getObjectInstance(
					  		  new com.novell.service.server.ReferenceFactoryImpl().
									 createReference(env), 
													  null, null, env );
			}
			else 
			{
				SessionManager sm = 
				  (SessionManager)env.get("java.naming.session.manager");
			
				// With no manager supplied, a default one is created and stored in env so that the
				// new context shares it.
				if  (sm == null) 
				{
					sm = SessionManagerFactory.getSessionManager( new SessionEnv());
					env.put("java.naming.session.manager", sm );
				}

				String server = url.getHost();
			
				// When the URL has no host, the first real server session that yields the
				// CallsService is chosen.
				if (server == null || server.length() == 0) 
				{
					SessionAttrs attrs = new SessionAttrs();
					attrs.add("IS_REAL", Boolean.TRUE);
					attrs.add("SESSION_TYPE", "SERVER");
										
					SessionEnumerator e = sm.search(attrs);
					
					while (e.hasMoreElements()) 
					{
						try
						{
							session = e.next();
	    				   // The getService call serves as a probe: a session without the service
	    				   // throws, its exception is kept in causes, and the loop moves on to the
	    				   // next session.
	    				   session.getService("com.novell.service.session.xplat.CallsService.4461766964");
							break;
						}
						catch (SessionException e1)
						{
							causes.addElement( e1 );							
							session = null;
						}
					}
					
					// The private manager is searched next, but the session is then fetched from
					// sm by domain name, so the chosen session belongs to the manager stored in
					// env.
					if (session == null)
					{
						SessionEnumerator f = SessionManagerFactory.getPrivate(
							  new SessionEnv()).search(attrs);
					
						while (f.hasMoreElements()) 
						{
							try
							{
								Session fsess = f.next();
	    					   fsess.getService("com.novell.service.session.xplat.CallsService.4461766964");
								session = sm.getSession(fsess.getDomainName());
	    						session.getService("com.novell.service.session.xplat.CallsService.4461766964");
								break;
							}
							catch (SessionException e2)
							{
								causes.addElement( e2 );							
								session = null;
							}
						}
					}
					
					// Every session has failed, so all the collected exceptions are attached as
					// root causes.
					if (session == null)
					{
						InvalidDomainNameException e3 = new InvalidDomainNameException(
							"Unable to obtain CallsService from any sessions in this SessionManager.");
						e3.setRootCauses( causes );
						throw e3;
					}					
				}
				else
				{
					try
					{
						// With a host given, only that server's top session is tried, and a
						// missing service fails at once.
						session = sm.getSessionTop(server);
	    		      session.getService( "com.novell.service.session.xplat.CallsService.4461766964");
					}
					catch (SessionException e)
					{
						throw new InvalidDomainNameException(
								"No CallsService available from saphost:" + server, e );						 	       
					}

				}			
				
				// NetWareObjectFactory reads the session from this key to build the root context
				// named by basename.
				env.put("java.naming.session", session);				
			
				ctx = (Context)new NetWareObjectFactory().
				   			getObjectInstance(basename.toString(), null, null, env); 
			}

			// A factory that yields null is reported as having no initial context instead of
			// returning null.
			if (ctx == null)
				throw new NoInitialContextException();

			return ctx;
	   } 
		catch (NamingException nex) 
		{
		   throw nex;
	   } 
		catch (Exception ex) 
		{
		   // Any non-naming failure, such as a runtime error from parsing, keeps its original as
		   // the root cause.
		   NamingException nex = new NoInitialContextException(); 
		   nex.setRootCause(ex);
		   throw nex;
	   }
  }
}
