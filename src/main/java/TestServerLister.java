/*
 * Test entry point that asks SysVolume for the server list, then copies a local directory to the
 * root of one named server under a fixed target name. Any exception is printed and "Done" is
 * printed either way. displayServerSelection keeps only the servers where the caller has admin
 * rights and shows each as a checkbox in a dialog.
 */
import com.novell.ndk.SysVolume;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TestServerLister
{
	/**
	 * Set in main to the volume of the single named server that receives the copy.
	 */
	static SysVolume sys = null;

	public static void main(String[] args)
	{
		try {
			Collection servers = SysVolume.listServers();

			sys = new SysVolume("TESTSERVER1");
			// The first argument is the local source directory and the second is the name it gets
			// at the volume root.
			sys.copyToRoot(new File("C:\\Documents and Settings\\testuser\\Desktop\\serverInstall"), "test_server_install");

		}
		catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println("Done");
	}

	/**
	 * Any server whose SysVolume construction or rights check throws is silently dropped, so one
	 * unreachable server does not stop the loop; an empty result raises an exception instead of
	 * showing an empty dialog.
	 */
	private static void displayServerSelection( Collection _servers ) throws Exception
	{
		Vector displayServers = new Vector(3);
		Iterator serverItr = _servers.iterator();

		while (serverItr.hasNext()) {
			try {
				String serverName = (String) serverItr.next();
				SysVolume serverSysVol = new SysVolume(serverName);

				if (serverSysVol.hasAdminRights())
					displayServers.add(serverName);
			}
			catch (Exception e) {
			}
		}

		if (displayServers.size() == 0)
			throw new Exception("No servers");

		// create the GUI
		JPanel backgroundP = new JPanel();
		JPanel foregroundP = new JPanel();
		backgroundP.setBackground(Color.BLUE);
		GridBagLayout backLayout = new GridBagLayout();
		GridBagConstraints backGBC = new GridBagConstraints();
		backgroundP.setLayout(backLayout);
		foregroundP.setBackground(Color.PINK);
		GridBagLayout foreLayout = new GridBagLayout();
		GridBagConstraints foreGBC = new GridBagConstraints();

		foregroundP.setLayout(foreLayout);
		// Top-left anchor with weights of 1 and no fill makes the pink panel keep its natural size
		// in the corner while the blue background takes the extra space.
		backGBC.anchor = GridBagConstraints.NORTHWEST;
		backGBC.weightx = 1;
		backGBC.weighty = 1;
		backGBC.fill = GridBagConstraints.NONE;
		backgroundP.add(foregroundP,backGBC);

		// REMAINDER ends the row after each checkbox, so the servers stack one per line.
		foreGBC.gridwidth = GridBagConstraints.REMAINDER;

		for(int i = 0; i < displayServers.size(); i++)
		{
			String serverName = (String) displayServers.get(i);
			JCheckBox chkbox = new JCheckBox(serverName);
			// Transparent checkboxes let the pink panel colour show behind the names.
			chkbox.setOpaque(false);
			foreLayout.setConstraints(chkbox, foreGBC);
			foregroundP.add(chkbox);
		}
		
		JDialog dialog = new JDialog();
		JScrollPane scrollP = new JScrollPane(backgroundP);
		dialog.getContentPane().add(scrollP);
		dialog.pack();
		dialog.setVisible(true);
	}
}
