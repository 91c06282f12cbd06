/*
 * Tests the installer steps on the fixture's network. The panel is set up as the host does it, and
 * its checkboxes are ticked through the $SERVERS$ variable. The validation, install and clean-up
 * actions then run on the same InstallerProxy and are checked through its variables and the
 * folders under the network root. The clean-up test runs this class's main in a separate JVM, so
 * that files marked for deletion on exit are gone before the test looks.
 */
package com.novell.ndk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

public class InstallerTest extends NetWareFixture
{
	/**
	 * JUnit makes a new instance for each test method, so every test starts with empty variables.
	 */
	private InstallerProxy installer = new InstallerProxy();

	@Before
	public void setUp() throws Exception
	{
		// Each line gives a connection's name, session type, state and a rights value. C_SRV's
		// value differs from the others, and the test at 482 checks that it is left out.
		network("B_SRV = SERVER, authenticated, 0x1FF", "A_SRV = SERVER, authenticated, 0x102",
				"C_SRV = SERVER, authenticated, 0x100", "D_SRV = SERVER, authenticated, 0x1FF");
	}

	/** Sets the panel up as the host does and ticks the named servers. */
	private List<String> panel(String... ticked)
	{
		assertTrue(new ServerSelectionPanel().setupUI(new CustomCodePanelProxy(installer)));
		// setupUI stores the checkboxes in the $SERVERS$ variable, and the actions later read them
		// from there.
		Vector<JCheckBox> boxes = (Vector<JCheckBox>) installer.getVariable("$SERVERS$");
		// Exactly the named boxes end up ticked and all others are cleared, so panel() with no
		// names leaves everything unticked.
		boxes.forEach(b -> b.setSelected(Arrays.asList(ticked).contains(b.getText())));
		return boxes.stream().map(JCheckBox::getText).collect(Collectors.toList());
	}

	@Test
	public void panelOffersTheServersWithAdminRightsSorted()
	{
		// The boxes come out sorted by name even though setUp lists B_SRV first, and C_SRV is
		// missing.
		assertEquals(Arrays.asList("A_SRV", "B_SRV", "D_SRV"), panel());
	}

	@Test
	public void panelWithoutAdminRightsShowsItsMessage() throws Exception
	{
		// This replaces setUp's network with one that has only C_SRV, so no server qualifies.
		network("C_SRV = SERVER, authenticated, 0x100");
		ServerSelectionPanel panel = new ServerSelectionPanel();
		assertTrue(panel.setupUI(new CustomCodePanelProxy(installer)));
		// Without a qualifying server, SERVERS stays unset and the panel shows its message text.
		assertNull(installer.getVariable("SERVERS"));
		assertTrue(((JTextArea) panel.getComponent(0)).getText().startsWith("You are either not connected"));
	}

	@Test
	public void validationJoinsTheTickedServers() throws Exception
	{
		panel("A_SRV", "D_SRV");
		new ServerSelectionValidationAction().install(installer);
		// SERVERS holds the ticked names in box order, and SELECTED_SERVERS_STRING joins them with
		// ", ".
		assertEquals(Arrays.asList("A_SRV", "D_SRV"), installer.getVariable("SERVERS"));
		assertEquals("A_SRV, D_SRV", installer.getVariable("SELECTED_SERVERS_STRING"));
		assertEquals("true", installer.getVariable("SERVERS_SELECTED"));
	}

	@Test
	public void validationWithNothingTickedIsFalse() throws Exception
	{
		panel();
		new ServerSelectionValidationAction().install(installer);
		assertEquals("false", installer.getVariable("SERVERS_SELECTED"));
		// With nothing ticked, the flag is "false" and no joined string is set.
		assertNull(installer.getVariable("SELECTED_SERVERS_STRING"));
	}

	private void product() throws Exception
	{
		// The install copies from <USER_MAGIC_FOLDER_2>/<NDK_SHORTNAME>, so ndk/lib/x.jar should
		// arrive as SYS/lib/x.jar on each server.
		installer.setVariable("USER_MAGIC_FOLDER_2", tmp.getRoot().getPath());
		installer.setVariable("NDK_SHORTNAME", "ndk");
		installer.setVariable("PRODUCT_NAME", "prod");
		write(new File(tmp.getRoot(), "ndk/lib/x.jar"), "x");
	}

	@Test
	public void installCopiesToTheTickedServers() throws Exception
	{
		product();
		panel("A_SRV", "D_SRV");
		new ServerSelectionValidationAction().install(installer);
		new ServerInstallAction().install(installer);
		assertEquals("x", read(new File(root, "A_SRV/SYS/lib/x.jar")));
		assertEquals("x", read(new File(root, "D_SRV/SYS/lib/x.jar")));
		// The install log name starts with PRODUCT_NAME followed by '-'.
		assertTrue(new File(root, "D_SRV/SYS/InstallLogs").list()[0].startsWith("prod-"));
		// B_SRV was not ticked, so nothing is copied there.
		assertFalse(new File(root, "B_SRV/SYS/lib").exists());
	}

	@Test
	public void installSkipsAServerWithoutAdminRights() throws Exception
	{
		product();
		// SERVERS is set directly, bypassing the panel, so the install's own rights check is what
		// keeps C_SRV out.
		installer.setVariable("SERVERS", new Vector<>(Arrays.asList("C_SRV", "A_SRV")));
		new ServerInstallAction().install(installer);
		assertFalse(new File(root, "C_SRV/SYS/lib").exists());
		assertTrue(new File(root, "A_SRV/SYS/lib/x.jar").exists());
	}

	/** Runs the clean-up with NAME=VALUE variables; the DLLs are deleted when this JVM exits. */
	public static void main(String[] args) throws Exception
	{
		InstallerProxy installer = new InstallerProxy();
		// split("=") keeps only the text between the first and second '=' as the value, and an
		// argument with no '=' throws ArrayIndexOutOfBoundsException.
		for (String arg : args)
			installer.setVariable(arg.split("=")[0], arg.split("=")[1]);
		new RemoveTempInstallAction().install(installer);
	}

	@Test
	public void cleanUpDeletesTheUninstallKeyAndTheDllsMarkedFalse() throws Exception
	{
		// Two temporary folders stand in for the registry root and the system folder.
		File registry = tmp.newFolder(), system = tmp.newFolder();
		File uninstall = new File(registry, "HKEY_LOCAL_MACHINE/SOFTWARE/Microsoft/Windows/CurrentVersion/Uninstall");
		write(new File(uninstall, "prod/DisplayName"), "prod");
		new File(uninstall, "other").mkdir();
		File ice = write(new File(system, "ICE_JNIRegistry.dll"), ""), jncp = write(new File(system, "jncpv2.dll"), "");

		java(tmp.getRoot(), "-Dregistry.root=" + registry, getClass().getName(), "PRODUCT_NAME=prod",
				"SYSTEM=" + system, "ICE_JNIREGISTRY_INSTALLED=false", "JNCP_INSTALLED=true");
		// Only the product's uninstall key is removed, and its sibling key stays.
		assertFalse(new File(uninstall, "prod").exists());
		assertTrue(new File(uninstall, "other").exists());
		// The DLL whose flag is "false" is deleted, and the one marked "true" is kept.
		assertFalse(ice.exists());
		assertTrue(jncp.exists());
	}
}
