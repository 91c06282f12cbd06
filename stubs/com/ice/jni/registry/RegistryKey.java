// Stand-in for the ICE JNI Registry's key: a folder below registry.root (see Registry).
package com.ice.jni.registry;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

public class RegistryKey
{
	private final String name;

	RegistryKey(String _name)
	{
		name = _name;
	}

	File folder()
	{
		return new File(System.getProperty("registry.root", "registry"), name.replace('\\', '/'));
	}

	public int getNumberSubkeys()
	{
		return folder().listFiles(File::isDirectory).length;
	}

	public void deleteSubKey(String _subkey) throws RegistryException
	{
		Path key = new File(folder(), _subkey).toPath();
		if (!Files.isDirectory(key))
			throw new RegistryException("No such key: " + this + "\\" + _subkey);
		try (Stream<Path> entries = Files.walk(key)) {
			for (Path p : (Iterable<Path>) entries.sorted(Comparator.reverseOrder())::iterator)
				Files.delete(p);
		}
		catch (IOException e) {
			throw new RegistryException("Cannot delete " + this + "\\" + _subkey + ": " + e);
		}
	}

	/** A folder holds no handle, so there is nothing to release. */
	public void closeKey()
	{
	}

	public String toString()
	{
		return name;
	}
}
