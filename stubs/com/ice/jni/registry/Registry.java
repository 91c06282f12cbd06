// Stand-in for the ICE JNI Registry: the Windows registry as folders below system property registry.root
// (default "registry"), a key "A\B" of HKEY_LOCAL_MACHINE being the folder <root>/HKEY_LOCAL_MACHINE/A/B.
package com.ice.jni.registry;

public class Registry
{
	public static final RegistryKey HKEY_LOCAL_MACHINE = new RegistryKey("HKEY_LOCAL_MACHINE");

	public static RegistryKey openSubkey(RegistryKey _top, String _name, int _access) throws RegistryException
	{
		RegistryKey key = new RegistryKey(_top + "\\" + _name);
		if (!key.folder().isDirectory())
			throw new RegistryException("No such key: " + key);
		return key;
	}
}
