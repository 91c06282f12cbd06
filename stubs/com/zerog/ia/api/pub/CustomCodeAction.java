// Stand-in for the InstallAnywhere host's custom code action API: the host calls install on each action.
package com.zerog.ia.api.pub;

public abstract class CustomCodeAction
{
	public abstract void install(InstallerProxy ip) throws InstallException;

	public abstract void uninstall(UninstallerProxy up) throws InstallException;

	public abstract String getInstallStatusMessage();

	public abstract String getUninstallStatusMessage();
}
