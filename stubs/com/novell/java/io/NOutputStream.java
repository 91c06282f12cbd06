// Stand-in for the NetWare client's output stream: creates or replaces a file in a directory context's folder.
package com.novell.java.io;

import com.novell.service.file.nw.naming.DirectoryDirContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class NOutputStream extends FileOutputStream
{
	public NOutputStream(String _name, DataAccessable _dir) throws IOException
	{
		super(new File(((DirectoryDirContext) _dir).folder, _name));
	}
}
