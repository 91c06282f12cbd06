/*
 * Tests SysVolume against the fixture network, where each server's SYS volume is a folder under
 * netware.root. It covers listing servers, the rights check, and copying a source tree with its
 * times and install log. It also checks the overwrite prompt, which answering() drives from
 * another thread, and file lookup and deletion. One test runs TestServerLister in a child JVM.
 */
package com.novell.ndk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.naming.NamingException;

import org.junit.Before;
import org.junit.Test;

public class SysVolumeTest extends NetWareFixture
{
	private File src;

	@Before
	public void setUp() throws Exception
	{
		// S4 is only attached and T1 is an NDS session, so neither should count as an
		// authenticated server.
		network("S1 = SERVER, authenticated, 0x102", "S2 = SERVER, authenticated, 0x100",
				"S3 = SERVER, authenticated, 2", "S4 = SERVER, attached, 0x1FF", "T1 = NDS, authenticated");
		src = tmp.newFolder("src");
		write(new File(src, "a.txt"), "new a");
		write(new File(src, "sub/b.txt"), "new b");
	}

	@Test
	public void testServerListerCopiesItsFolderToTestServer1() throws Exception
	{
		network("TESTSERVER1 = SERVER, authenticated, 0x1FF");
		File dir = tmp.newFolder("run");
		// On a file system that allows backslashes in names, this whole Windows-style path is one
		// folder name inside the child JVM's working directory, with x/y.txt below it.
		write(new File(dir, "C:\\Documents and Settings\\testuser\\Desktop\\serverInstall/x/y.txt"), "y");
		// The lister's output must end with "Done" and a newline.
		assertTrue(java(dir, "-Dnetware.root=" + root, "TestServerLister").endsWith("Done\n"));
		assertEquals("y", read(new File(root, "TESTSERVER1/SYS/x/y.txt")));
		assertTrue(new File(root, "TESTSERVER1/SYS/InstallLogs").list()[0].startsWith("test_server_install-"));
	}

	@Test
	public void listsOnlyAuthenticatedServers() throws Exception
	{
		// Only the authenticated SERVER sessions are listed, in the order S1, S2, S3.
		assertEquals(Arrays.asList("S1", "S2", "S3"), SysVolume.listServers());
	}

	@Test
	public void adminRightsNeedSupervisorAndWrite() throws Exception
	{
		assertTrue(new SysVolume("S1").hasAdminRights());
		assertFalse(new SysVolume("S2").hasAdminRights());
		assertFalse(new SysVolume("S3").hasAdminRights());
	}

	@Test
	public void copiesFoldersFilesTimesAndLog() throws Exception
	{
		Calendar time = new GregorianCalendar(2020, Calendar.JUNE, 15, 14, 30, 45);
		new File(src, "a.txt").setLastModified(time.getTimeInMillis());
		// The target's sub folder already exists, so the copy has to accept an existing folder.
		new File(root, "S1/SYS/sub").mkdir();

		new SysVolume("S1").copyToRoot(src, "prod");

		File sys = new File(root, "S1/SYS");
		assertEquals("new a", read(new File(sys, "a.txt")));
		assertEquals("new b", read(new File(sys, "sub/b.txt")));
		// the packed time keeps seconds in two-second units
		assertEquals(time.getTimeInMillis() - 1000, new File(sys, "a.txt").lastModified());
		String[] logs = new File(sys, "InstallLogs").list();
		assertEquals(1, logs.length);
		// The expected log name is the product, then the date and time in numeric fields, then
		// "-install_log.txt".
		assertTrue(logs[0], logs[0].matches("prod-\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d-install_log\\.txt"));
		String log = read(new File(sys, "InstallLogs/" + logs[0]));
		assertTrue(log, log.contains("Install Success: SYS/a.txt\n") && log.contains("Install Success: SYS/sub/b.txt\n"));
		// no copied file is left open
		for (File fd : new File("/proc/self/fd").listFiles())
			assertFalse(fd.getCanonicalPath().startsWith(src.getCanonicalPath()));
	}

	@Test
	public void existingFilesBringThePromptAndItsAnswersHold() throws Exception
	{
		File sys = new File(root, "S1/SYS");
		write(new File(sys, "a.txt"), "old a");
		write(new File(sys, "sub/b.txt"), "old b");

		// Answering "No" brings one dialog for each existing file, two in all.
		assertEquals(2, answering("No", () -> new SysVolume("S1").copyToRoot(src, "p")));
		assertEquals("old a", read(new File(sys, "a.txt")));
		assertEquals("old b", read(new File(sys, "sub/b.txt")));

		// "No to All" is asked once and then covers the remaining file.
		assertEquals(1, answering("No to All", () -> new SysVolume("S1").copyToRoot(src, "p")));
		assertEquals("old a", read(new File(sys, "a.txt")));
		assertEquals("old b", read(new File(sys, "sub/b.txt")));

		assertEquals(2, answering("Yes", () -> new SysVolume("S1").copyToRoot(src, "p")));
		assertEquals("new a", read(new File(sys, "a.txt")));
		assertEquals("new b", read(new File(sys, "sub/b.txt")));

		// The old contents are written again so that the next copy finds existing files and
		// prompts.
		write(new File(sys, "a.txt"), "old a");
		write(new File(sys, "sub/b.txt"), "old b");
		assertEquals(1, answering("Yes to All", () -> new SysVolume("S1").copyToRoot(src, "p")));
		assertEquals("new a", read(new File(sys, "a.txt")));
		assertEquals("new b", read(new File(sys, "sub/b.txt")));
	}

	@Test
	public void findsAndDeletesFilesRelativeToSys() throws Exception
	{
		SysVolume sys = new SysVolume("S1");
		sys.copyToRoot(src, "p");
		assertTrue(sys.fileExists("sub/b.txt"));
		assertFalse(sys.fileExists("sub/none.txt"));
		// A directory context's namespace name is relative to the server and starts with the
		// volume.
		assertEquals("SYS/sub", sys.getDirCtxt("sub").getNameInNamespace());

		sys.deleteFile("sub/b.txt");
		sys.deleteFile("a.txt");
		assertFalse(new File(root, "S1/SYS/sub/b.txt").exists());
		assertFalse(new File(root, "S1/SYS/a.txt").exists());
	}

	@Test(expected = NamingException.class)
	public void aServerWithoutSessionHasNoSysVolume() throws Exception
	{
		// Building a SysVolume for a server that has no session throws NamingException.
		new SysVolume("NONE");
	}
}
