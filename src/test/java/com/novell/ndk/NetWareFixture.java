package com.novell.ndk;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** A stand-in network in a temporary netware.root, and helpers to run programs and answer dialogs. */
public abstract class NetWareFixture
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected File root;

	/** Writes sessions.properties from the lines and makes each connection's folder, SYS for a server. */
	protected void network(String... sessions) throws IOException
	{
		root = tmp.newFolder();
		System.setProperty("netware.root", root.getPath());
		Files.write(new File(root, "sessions.properties").toPath(), Arrays.asList(sessions));
		for (String s : sessions)
			new File(root, s.split("=")[0].trim() + (s.contains("SERVER") ? "/SYS" : "")).mkdirs();
	}

	protected static File write(File file, String text) throws IOException
	{
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
		return file;
	}

	protected static String read(File file) throws IOException
	{
		return Files.readString(file.toPath());
	}

	/** Runs a main class of the test class path in its own JVM and returns what it printed. */
	protected static String java(File dir, String... args) throws Exception
	{
		List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path")));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(out, 0, p.waitFor());
		return out;
	}

	/** Runs the task while another thread presses the button labelled answer in each dialog; returns the count. */
	protected static int answering(String answer, Callable task) throws Exception
	{
		Vector<JDialog> answered = new Vector<>();
		Thread clicker = new Thread(() -> {
			while (!Thread.interrupted())
				try {
					for (Window w : Window.getWindows())
						if (w instanceof JDialog && w.isShowing() && !answered.contains(w)) {
							answered.add((JDialog) w);
							// JOptionPane clears its value when the dialog's shown event arrives
							Thread.sleep(200);
							SwingUtilities.invokeAndWait(() -> button(w, answer).doClick());
						}
					Thread.sleep(20);
				}
				catch (Exception e) {
					return;
				}
		});
		clicker.start();
		try {
			task.call();
		}
		finally {
			clicker.interrupt();
		}
		return answered.size();
	}

	interface Callable
	{
		void call() throws Exception;
	}

	private static AbstractButton button(Container c, String label)
	{
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && label.equals(((AbstractButton) k).getText()))
				return (AbstractButton) k;
			if (k instanceof Container && button((Container) k, label) != null)
				return button((Container) k, label);
		}
		return null;
	}
}
