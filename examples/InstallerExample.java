/*
 * Runs the server selection panel without the installer host, on an InstallerProxy filled from the
 * arguments. The panel is built on the Swing thread, and Next runs validation, then install and
 * clean-up, and ends the JVM.
 */
import com.novell.ndk.RemoveTempInstallAction;
import com.novell.ndk.ServerInstallAction;
import com.novell.ndk.ServerSelectionPanel;
import com.novell.ndk.ServerSelectionValidationAction;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Does the installer host's part for the server selection custom code: NAME=VALUE arguments set the
 * installer variables, the panel is shown with a Next button, and Next runs the validation, then the
 * install and the clean-up.
 */
public class InstallerExample
{
	public static void main(String[] args)
	{
		InstallerProxy installer = new InstallerProxy();
		// Each argument is split at its first '=', so "A=b=c" sets A to "b=c"; an argument with no
		// '=' makes substring(0, -1) throw StringIndexOutOfBoundsException.
		for (String arg : args)
			installer.setVariable(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
		// Swing components are built on the event dispatch thread, so the panel is set up there
		// rather than on the main thread.
		SwingUtilities.invokeLater(() -> show(installer));
	}

	private static void show(InstallerProxy installer)
	{
		ServerSelectionPanel panel = new ServerSelectionPanel();
		panel.setupUI(new CustomCodePanelProxy(installer));
		JFrame frame = new JFrame(panel.getTitle());
		JButton next = new JButton("Next");
		next.addActionListener(e -> {
			try {
				new ServerSelectionValidationAction().install(installer);
				// Only the exact string "true" goes on. After the message the handler returns, so
				// the frame stays open and the user can tick servers and press Next again.
				if (!"true".equals(installer.getVariable("SERVERS_SELECTED"))) {
					JOptionPane.showMessageDialog(frame, ServerSelectionPanel.NO_SERVERS_SELECTED_MSG);
					return;
				}
				// The finally block runs the clean-up even when the install throws. The
				// InstallException then reaches the outer catch, and the selected servers are not
				// printed.
				try {
					new ServerInstallAction().install(installer);
				}
				finally {
					new RemoveTempInstallAction().install(installer);
				}
				System.out.println(installer.getVariable("SELECTED_SERVERS_STRING"));
			}
			catch (InstallException ex) {
				ex.printStackTrace();
			}
			// Reached after a completed install or an InstallException, but not after the
			// no-servers return above.
			System.exit(0);
		});
		frame.add(panel);
		frame.add(next, BorderLayout.SOUTH);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
}
