// Stand-in for the InstallAnywhere host's uninstaller proxy; the actions here do nothing on uninstall.
package com.zerog.ia.api.pub;

public class UninstallerProxy
{
}
