// Stand-in for the ICE JNI Registry's exception: a missing key or a failed change.
package com.ice.jni.registry;

public class RegistryException extends Exception
{
	public RegistryException(String _message)
	{
		super(_message);
	}
}
