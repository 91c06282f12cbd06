// Stand-in for the InstallAnywhere host's exception for a failed custom code action.
package com.zerog.ia.api.pub;

public class InstallException extends Exception
{
}
