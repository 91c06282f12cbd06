// Stand-in for the NetWare client's file: a file of a volume's folder below netware.root.
package com.novell.service.file.nw;

import java.io.File;
import java.util.GregorianCalendar;

import javax.naming.NamingException;

public class NetwareFile
{
	private final File file;

	public NetwareFile(File _file)
	{
		file = _file;
	}

	public DirectoryEntryInformation getDirectoryEntryInformation()
	{
		return new DirectoryEntryInformation();
	}

	/** Sets the file's last-modified time from the packed DOS modify date and time. */
	public void setDirectoryEntryInformation(DirectoryEntryInformation _info, int _mask) throws NamingException
	{
		int d = _info.modifyDate, t = _info.modifyTime;
		GregorianCalendar time = new GregorianCalendar((d >> 9) + 1980, ((d >> 5) & 15) - 1, d & 31,
				t >> 11, (t >> 5) & 63, (t & 31) * 2);
		if (!file.setLastModified(time.getTimeInMillis()))
			throw new NamingException("Cannot set the time of " + file);
	}
}
