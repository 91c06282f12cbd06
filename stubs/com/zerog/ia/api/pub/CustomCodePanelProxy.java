// Stand-in for the InstallAnywhere host's panel proxy: it shares the variable table of the installer's proxy.
package com.zerog.ia.api.pub;

public class CustomCodePanelProxy extends InstallerProxy
{
	public CustomCodePanelProxy(InstallerProxy _installer)
	{
		super(_installer.variables());
	}
}
