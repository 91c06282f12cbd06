/*
 * Installer action that copies the staged product directory (temp folder plus NDK short name) to
 * the SYS volume root of every server in the $SERVERS$ variable. A server where the caller lacks
 * admin rights is skipped, and any exception fails the install.
 */
package com.novell.ndk;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.util.Vector;

public class ServerInstallAction extends CustomCodeAction
{

	public void install(InstallerProxy _ip) throws InstallException
	{
		try {
			// By this step the variable must hold server name strings (written by
			// ServerSelectionValidationAction), not checkboxes, or the cast below throws.
			Vector servers = (Vector) _ip.getVariable("$SERVERS$");
			System.err.println(servers);
			String tempPath = _ip.substitute("$USER_MAGIC_FOLDER_2$");
			String shortname = _ip.substitute("$NDK_SHORTNAME$");
			File sourceDir = new File(tempPath + File.separator + shortname);

			// An exception on one server leaves the loop, so servers later in the list are not
			// copied to.
			for (int i = 0; i < servers.size(); i++) {
				SysVolume sys = new SysVolume((String) servers.get(i));
				if (sys.hasAdminRights()) {
					sys.copyToRoot(sourceDir, _ip.substitute("$PRODUCT_NAME$"));
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			// the host reports the install as failed
			throw new InstallException();
		}
	}

	public void uninstall(UninstallerProxy uninstaller)
		throws InstallException
	{
	}

	public String getInstallStatusMessage()
	{
		return null;
	}

	public String getUninstallStatusMessage()
	{
		return null;
	}
}
