/*
 * Installer action that removes the product's entry under the Windows Uninstall registry key. It
 * then schedules two helper DLLs in the system folder for deletion, each only when its installer
 * variable is "false". Every failure is printed and swallowed, so this step never fails the
 * install.
 */
package com.novell.ndk;

import com.ice.jni.registry.Registry;
import com.ice.jni.registry.RegistryException;
import com.ice.jni.registry.RegistryKey;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class RemoveTempInstallAction extends CustomCodeAction
{

	public void install(InstallerProxy _ip) throws InstallException
	{
		try {
			String tempFolder = _ip.substitute("$USER_MAGIC_FOLDER_2$");
			String uninstallDirName = _ip.substitute("$TEMP_DIR$")
				+ File.separator + "Uninstall_"
				+ _ip.substitute("$PRODUCT_NAME$");
			// delete registry entry
			deleteRegKey(_ip.substitute("$PRODUCT_NAME$"));

			// Only the exact word "false", in any case, removes the DLL; any other value of the
			// variable leaves the file in place.
			if(_ip.substitute("$ICE_JNIREGISTRY_INSTALLED$").equalsIgnoreCase("false")) {
				File tempFile = new File(_ip.substitute("$SYSTEM$") + File.separator + "ICE_JNIRegistry.dll");
				if(tempFile.exists()) {
					// Deletion is deferred until the JVM exits instead of happening now.
					tempFile.deleteOnExit();
				}
			}
			
			if(_ip.substitute("$JNCP_INSTALLED$").equalsIgnoreCase("false")) {
				File tempFile = new File(_ip.substitute("$SYSTEM$") + File.separator + "jncpv2.dll");
				if(tempFile.exists()) {
					tempFile.deleteOnExit();
				}
			}
		}
		catch (Exception e) {
			// No InstallException is thrown, so the host treats this step as successful even when
			// the registry entry was not removed.
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the product's subkey under HKLM Uninstall; the finally block closes the opened key
	 * even when the delete throws.
	 */
	private void deleteRegKey( String _productName )
		throws RegistryException
	{
		RegistryKey key = Registry.openSubkey(Registry.HKEY_LOCAL_MACHINE,
			"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall", 4);
		try {
			System.out.println(key);
			System.out.println(key.getNumberSubkeys());
			key.deleteSubKey(_productName);
		}
		finally {
			key.closeKey();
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
