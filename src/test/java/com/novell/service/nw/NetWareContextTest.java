/*
 * Tests the NetWare JNDI provider through InitialContext with NetWareInitialContextFactory on the
 * fixture network. It opens the root, Servers and Trees contexts from provider URLs, lists and
 * looks up names through them, and checks which session each context carries in its environment.
 * It also checks the exceptions for unknown names, roots and hosts, and for a network with no
 * authenticated server.
 */
package com.novell.service.nw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.novell.ndk.NetWareFixture;
import com.novell.service.session.InvalidDomainNameException;
import com.novell.service.session.Session;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.InvalidNameException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import org.junit.Before;
import org.junit.Test;

public class NetWareContextTest extends NetWareFixture
{
	@Before
	public void setUp() throws Exception
	{
		// S1 is only attached, so the first authenticated server is S2.
		network("S1 = SERVER, attached", "S2 = SERVER, authenticated", "S3 = SERVER, authenticated",
				"T1 = NDS, authenticated");
		new File(root, "S2/SYS/dir").mkdir();
		// The folder under T1 stands in for an object of that NDS tree.
		new File(root, "T1/O1").mkdir();
	}

	/** The context that new InitialContext opens for the provider URL. */
	private static Context open(String url) throws NamingException
	{
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, NetWareInitialContextFactory.class.getName());
		if (url != null)
			env.put(Context.PROVIDER_URL, url);
		// lookup("") returns the context that the factory built for the URL, not the
		// InitialContext wrapper.
		return (Context) new InitialContext(env).lookup("");
	}

	private static List<String> names(NamingEnumeration<? extends NameClassPair> entries) throws NamingException
	{
		List<String> names = new ArrayList<>();
		while (entries.hasMore())
			names.add(entries.next().getName());
		return names;
	}

	private static String session(Context ctx) throws NamingException
	{
		// The chosen session is stored in the context environment under java.naming.session.
		return ((Session) ctx.getEnvironment().get("java.naming.session")).getDomainName();
	}

	@Test
	public void rootBindsTreesAndServersOnTheFirstAuthenticatedServer() throws Exception
	{
		Context root = open(null);
		assertEquals("[Root]", root.getNameInNamespace());
		assertEquals(Arrays.asList("Trees", "Servers"), names(root.list("")));
		assertEquals(Arrays.asList("Trees", "Servers"), names(root.listBindings("")));
		assertEquals("Servers", ((Context) root.lookup("Servers")).getNameInNamespace());
		assertEquals(Arrays.asList("T1"), names(root.list("Trees")));
		// With no URL, the root uses S2's session, because S1 is not authenticated.
		assertEquals("S2", session(root));
		assertThrows(NameNotFoundException.class, () -> root.lookup("Other"));
	}

	@Test
	public void aUrlHostPicksThatServersSession() throws Exception
	{
		assertEquals("S3", session(open("nw://S3")));
	}

	@Test
	public void serversListsLooksUpAndGoesOnIntoAServer() throws Exception
	{
		Context servers = open("nw:///Servers");
		assertEquals(Arrays.asList("S1", "S2", "S3"), names(servers.list("")));
		assertEquals(Arrays.asList("S1", "S2", "S3"), names(servers.listBindings("")));
		assertEquals(Arrays.asList("SYS"), names(((Context) servers.lookup("S2")).list("")));
		// A composite name goes on through the server's context into its SYS volume.
		assertEquals(Arrays.asList("dir"), names(servers.list("S2/SYS")));
		// The namespace name is relative to the server and starts at the volume.
		assertEquals("SYS/dir", ((DirContext) servers.lookup("S2/SYS/dir")).getNameInNamespace());
	}

	@Test
	public void treesListsAndLooksUpTheNdsTrees() throws Exception
	{
		Context trees = open("nw:///Trees");
		assertEquals(Arrays.asList("T1"), names(trees.list("")));
		assertEquals(Arrays.asList("O1"), names(((Context) trees.lookup("T1")).list("")));
	}

	@Test
	public void aServerOrTreePathOpensItsContext() throws Exception
	{
		// A path in the URL opens the server's or tree's own context directly.
		assertEquals(Arrays.asList("SYS"), names(open("nw:///Servers/S2").list("")));
		assertEquals(Arrays.asList("O1"), names(open("nw:///Trees/T1").list("")));
	}

	@Test
	public void errorPaths() throws Exception
	{
		assertThrows(NameNotFoundException.class, () -> open("nw:///Servers").lookup("NOPE"));
		// A URL path naming neither root fails as an invalid name.
		assertThrows(InvalidNameException.class, () -> open("nw:///Bogus"));
		InvalidDomainNameException host = assertThrows(InvalidDomainNameException.class, () -> open("nw://NOPE"));
		assertTrue(host.getMessage().endsWith("NOPE"));

		// With only attached servers, opening without a URL finds no usable session.
		network("S1 = SERVER, attached", "S2 = SERVER, attached");
		InvalidDomainNameException none = assertThrows(InvalidDomainNameException.class, () -> open(null));
		assertEquals(4, none.getRootCauses().size());
	}
}
