// Stand-in for the NetWare client's NDS reference factory: as the server one, for the NDS tree that
// PROVIDER_URL names ("T1" or "NDS://T1"), whose objects are the folder netware.root/TREE.
package com.novell.service.nds.naming;

import com.novell.service.file.nw.naming.DirectoryDirContext;
import com.novell.service.session.Session;

import java.io.File;
import java.util.Hashtable;

public class ReferenceFactoryImpl extends com.novell.service.server.ReferenceFactoryImpl
{
	protected DirectoryDirContext context(File _folder, Session _session, Hashtable _env)
	{
		return new DirectoryDirContext(_folder, _folder.getName(), _session, _env);
	}
}
