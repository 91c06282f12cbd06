// Stand-in for the InstallAnywhere host's custom code panel: a JPanel the host titles and sets up.
package com.zerog.ia.api.pub;

import javax.swing.JPanel;

public abstract class CustomCodePanel extends JPanel
{
	public abstract String getTitle();

	public abstract boolean setupUI(CustomCodePanelProxy proxy);
}
