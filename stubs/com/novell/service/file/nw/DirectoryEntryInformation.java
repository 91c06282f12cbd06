// Stand-in for the NetWare client's directory entry information. The stand-in keeps only what is set:
// the attributes, the modify mask and the packed DOS modify date and time (local time).
package com.novell.service.file.nw;

public class DirectoryEntryInformation
{
	int attributes;
	int modifyDate;
	int modifyTime;
	int modifyMask;

	public void setAttributes(int _attributes)
	{
		attributes = _attributes;
	}

	public void setModifyDate(int _date)
	{
		modifyDate = _date;
	}

	public void setModifyTime(int _time)
	{
		modifyTime = _time;
	}

	public void setModifyMask(int _mask)
	{
		modifyMask = _mask;
	}
}
