/*
 * Installer action that turns the checkboxes from $SERVERS$ into the names the user ticked. It
 * stores a comma-separated display string, replaces SERVERS with a Vector of those names, and sets
 * SERVERS_SELECTED to "true". When nothing is ticked or reading the variable fails,
 * SERVERS_SELECTED becomes "false".
 */
package com.novell.ndk;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.Vector;

import javax.swing.JCheckBox;

public class ServerSelectionValidationAction extends CustomCodeAction
{

	public void install(InstallerProxy _ip) throws InstallException
	{
		Vector servers = new Vector(7);
		StringBuffer selectedServersB = new StringBuffer();

		try {
			Vector serverCheckBoxes = (Vector) _ip.getVariable("$SERVERS$");

			for(int i = 0; i < serverCheckBoxes.size(); i++)
			{
				JCheckBox chkbox = (JCheckBox) serverCheckBoxes.elementAt(i);
				if(chkbox.isSelected())
				{
					servers.add(chkbox.getText());
					// The separator goes only between names: ticking A and then B gives "A, B".
					if(selectedServersB.length() > 0)
						selectedServersB.append(", ");
					selectedServersB.append(chkbox.getText());
				}
			}

			// An empty selection is routed to the catch block, the same path taken by a missing
			// variable or a failed cast.
			if(servers.isEmpty())
				throw new Exception();
			_ip.setVariable("SELECTED_SERVERS_STRING", selectedServersB.toString());
			// Overwrites the checkbox vector with plain names, which is the form
			// ServerInstallAction casts to String.
			_ip.setVariable("SERVERS", servers);
			
			_ip.setVariable("SERVERS_SELECTED", "true");
		}
		catch (Exception e) {
			_ip.setVariable("SERVERS_SELECTED", "false");
		}
	}

	public void uninstall(UninstallerProxy uninstaller)
		throws InstallException
	{ }

	public String getInstallStatusMessage()
	{
		return null;
	}

	public String getUninstallStatusMessage()
	{
		return null;
	}
}
