import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

/**
 * Opens the NetWare namespace's initial context for the provider URL given (e.g. nw:///Servers,
 * nw:///Trees, nw://SERVER), lists it, and lists SERVER/SYS of a server given after the URL.
 */
public class NetWareBrowser
{
	public static void main(String[] args)
	{
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.novell.service.nw.NetWareInitialContextFactory");
		env.put(Context.PROVIDER_URL, args[0]);
		try {
			Context ctx = new InitialContext(env);
			list(ctx, "", args[0]);
			if (args.length > 1)
				list(ctx, args[1] + "/SYS", args[1] + "/SYS");
		}
		catch (NamingException e) {
			System.out.println(e);
		}
	}

	private static void list(Context ctx, String name, String label) throws NamingException
	{
		System.out.println(label + ":");
		NamingEnumeration<NameClassPair> entries = ctx.list(name);
		while (entries.hasMore())
			System.out.println("  " + entries.next().getName());
	}
}
