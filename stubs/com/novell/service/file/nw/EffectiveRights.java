// Stand-in for the NetWare client's effective rights: the rights bits, e.g. 0x100 supervisor and 2 write.
package com.novell.service.file.nw;

public class EffectiveRights
{
	private final int rights;

	public EffectiveRights(int _rights)
	{
		rights = _rights;
	}

	public int getRights()
	{
		return rights;
	}
}
