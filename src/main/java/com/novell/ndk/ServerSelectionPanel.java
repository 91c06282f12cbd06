/*
 * Installer panel that reads the server list, sorts it, keeps servers where the caller has admin
 * rights on SYS, and shows them as checkboxes under a prompt. The checkbox objects themselves go
 * into the SERVERS variable, so later actions see what the user ticked. If no server qualifies or
 * listing fails, the panel shows a text message instead of the checkboxes.
 */
package com.novell.ndk;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ServerSelectionPanel extends CustomCodePanel
{
	/**
	 * Used both as the exception text and as the displayed text; setupUI compares the exception
	 * message to it with equals to choose what to show.
	 */
	private final static String NOT_AUTHENTICATED_MSG =
		"You are either not connected to any NetWare(R)\nservers.\n\n-OR-\n\nYou do not have admin rights to the SYS volume\nof any of the NetWare servers to which you are\nconnected.\nYou must exit this installer, connect to your\ndesired NetWare servers and then restart\nthis installer";
	private final static String ERROR_MSG =	"Error getting server list";
	public final static String NO_SERVERS_SELECTED_MSG = "You did not select and servers";
	/**
	 * Filled by displayServerSelection and shared through the SERVERS variable; it is never
	 * cleared, so each call appends more checkboxes.
	 */
	private Vector checkboxes = new Vector(7);

	public String getTitle()
	{
		return "Server Selection";
	}

	public boolean setupUI(CustomCodePanelProxy proxy)
	{
		System.err.println(System.getProperty("user.dir"));
		TreeSet servers;
					
		try {
			// TreeSet sorts the names in natural order and drops duplicates, so the checkboxes
			// appear alphabetically.
			servers = new TreeSet(SysVolume.listServers());

			if (servers.size() == 0)
				throw new Exception(NOT_AUTHENTICATED_MSG);

			displayServerSelection(servers);
			// Passing the live checkboxes lets ServerSelectionValidationAction read their selected
			// state after the user leaves the panel.
			proxy.setVariable("SERVERS", checkboxes);
		}
		catch (Exception e) {
			JTextArea text = null;
			String message = e.getMessage();
			
			// The null check is needed because an exception may carry no message; unknown messages
			// fall through to the generic error and a stack trace.
			if(message!= null && message.equals(NOT_AUTHENTICATED_MSG))
				text = new JTextArea(NOT_AUTHENTICATED_MSG, getWidth(), getHeight());
			else if(message!= null && message.equals(NO_SERVERS_SELECTED_MSG))
				text = new JTextArea(NO_SERVERS_SELECTED_MSG, getWidth(), getHeight());
			else {
				text = new JTextArea(ERROR_MSG, getWidth(), getHeight());
				e.printStackTrace();
			}
			text.setWrapStyleWord(true);
			add(text);
		}
		// Returns true even on error so the panel is still shown, with the message text.
		return true;
	}

	private void displayServerSelection(TreeSet _servers) throws Exception
	{
		Vector displayServers = new Vector(3);
		Iterator serverItr = _servers.iterator();

		while (serverItr.hasNext()) {
			try {
				String serverName = (String) serverItr.next();
				// Servers whose rights check throws are skipped, as are those without admin
				// rights.
				SysVolume serverSysVol = new SysVolume(serverName);

				if (serverSysVol.hasAdminRights())
					displayServers.add(serverName);
			}
			catch (Exception e) {
			}
		}

		// Throws the same text as an empty server list, so setupUI shows one message for "no
		// servers" and "no usable servers".
		if (displayServers.size() == 0)
			throw new Exception(NOT_AUTHENTICATED_MSG);

		// create the GUI
		// Display server selection message
		JPanel messagePanel = new JPanel();
		messagePanel.setOpaque(false);
		JTextArea message = new JTextArea();
		FlowLayout messagePL = new FlowLayout();
		messagePL.setAlignment(FlowLayout.LEFT);

		message.setText("Choose the server(s) to which you would like\n to install.\n");
		messagePanel.setLayout(messagePL);
		messagePanel.add(message);

		// Create the checkboxes for the panel
		JPanel chkbxPanel = new JPanel();
		chkbxPanel.setBackground(Color.WHITE);
		BoxLayout chkbxLayout = new BoxLayout(chkbxPanel, BoxLayout.Y_AXIS);

		chkbxPanel.setLayout(chkbxLayout);

		JScrollPane sp = new JScrollPane();
		sp.setBackground(Color.WHITE);
		sp.getViewport().add(chkbxPanel, null);

		for(int i = 0; i < displayServers.size(); i++)
		{
			String serverName = (String) displayServers.get(i);
			JCheckBox chkbox = new JCheckBox(serverName);
			chkbox.setOpaque(false);
			// Each checkbox is also recorded in the shared vector, in the same sorted order as on
			// screen.
			checkboxes.add(chkbox);
			chkbxPanel.add(chkbox);
		}

		
		//Create the background panel and add the scroll panel to it
		JPanel bgP = new JPanel();
		BorderLayout bgLayout = new BorderLayout();
		
		bgP.setOpaque(false);
		bgP.setLayout(bgLayout);
		bgP.add(messagePanel, BorderLayout.NORTH);
		bgP.add(sp, BorderLayout.CENTER);
		this.add(bgP);
	}
}
