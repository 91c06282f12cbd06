package com.novell.ndk;

import com.novell.java.io.DataAccessable;
import com.novell.java.io.NOutputStream;
import com.novell.service.file.nw.DirectoryEntryInformation;
import com.novell.service.file.nw.EffectiveRights;
import com.novell.service.file.nw.NetwareFile;
import com.novell.service.file.nw.NetwareVolume;
import com.novell.service.file.nw.naming.DirectoryDirContext;
import com.novell.service.session.Session;
import com.novell.service.session.SessionAttrs;
import com.novell.service.session.SessionEnumerator;
import com.novell.service.session.SessionEnv;
import com.novell.service.session.SessionException;
import com.novell.service.session.SessionManager;
import com.novell.service.session.SessionManagerFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.swing.JOptionPane;

/**
* This class handles copying installation data to the SYS volume.
*/
public class SysVolume
{
	private SessionManager sm;
	private NetwareVolume sys = null;	
	private Context sysCtxt;
	private String serverName;
	public static final int YES = 0;
	public static final int YES_TO_ALL = 1;
	public static final int NO = 2;
	public static final int NO_TO_ALL = 3;
	/**
	 * The order must match YES, YES_TO_ALL, NO and NO_TO_ALL, because showOptionDialog returns the
	 * index of the chosen button and showFileCollisionWarning treats that index as one of those
	 * constants.
	 */
	private static String[] options = new String[4];
	/**
	 * Both flags persist for the life of this object and nothing here resets them, so a later
	 * copyToRoot on the same instance inherits an earlier Yes to All or No to All.
	 */
	private boolean yesToAll = false;
	private boolean noToAll = false;
	private final int FILE_ATTRS = 4878;
	private boolean loggingEnabled;
	private BufferedOutputStream logOS;
	
	static
	{
		options[YES] = "Yes";
		options[YES_TO_ALL] = "Yes to All";
		options[NO] = "No";
		options[NO_TO_ALL] = "No to All";
	}
	
	/**
	* Constructor for the SysVolume object.
	* @param _server The name of the server whose SYS volume is used.
	*/
	public SysVolume ( String _server ) 
			throws NamingException, SessionException
	{	
		serverName = _server;
		sm = SessionManagerFactory.getSessionManager( new SessionEnv());
		Hashtable props = new Hashtable();
		props.put(Context.INITIAL_CONTEXT_FACTORY,"com.novell.service.file.nw.naming.FileSystemInitialContextFactory");					
		props.put(Context.PROVIDER_URL, serverName + "/SYS");		
		props.put("java.naming.session.manager", sm);
		sysCtxt = new InitialDirContext(props);			
		// The provider URL ends at "/SYS", so looking up the empty name yields the volume root
		// itself.
		sys = (NetwareVolume)sysCtxt.lookup("");
	}		
	
	/**
	* Gets a list of the servers the current user is authenticated to.
	* @return Returns a Vector of the domain names of those servers.
	*/
	public static Vector listServers() throws SessionException
	{
		Vector servers = new Vector(10);
		SessionManager sm = null;

		try
		{
			sm = SessionManagerFactory.getSessionManager( new SessionEnv());
			SessionEnumerator sessEnum = sm.search(new SessionAttrs());
			Session sess = null;
			SessionAttrs attrs = null;
			while (sessEnum.hasMoreElements())
			{
				sess = sessEnum.next();
				try
				{
					attrs = sess.getAttributes();
					// A session is listed only when it is real, authenticated and of type SERVER;
					// its DOMAIN_NAME value is what gets added.
					if ( ( ((Boolean)(attrs.get("IS_REAL")).getValue()).
						booleanValue()) && (((Boolean) (attrs.get
						("IS_AUTHENTICATED_STATE")).getValue()).booleanValue()) &&
							( ((String)(attrs.get("SESSION_TYPE")).getValue()).
								equals("SERVER"))){
								servers.add( attrs.get("DOMAIN_NAME").getValue() );
							}
				}
				catch (SessionException se){

					throw se;
				}
			}
		}
		catch (SessionException se)
		{
			throw se;
		}


		return servers;
	}
	
	/**
	* Copies files and directories to the root of the SYS volume.
	* @param _sourceFile A File pointer to the directory whose contents will be
	* copied to the SYS volume.
	*/
	public void copyToRoot(File _sourceFile, String _productName)
			throws NamingException, IOException
	{
		// _sourceFile must be a readable directory; listFiles returns null otherwise, and the loop
		// below needs an array.
		File[] files = _sourceFile.listFiles();
		String logFilename = ""; 
		// Set before the attempt and cleared on failure, so logMessage writes nothing and the copy
		// still runs without a log.
		loggingEnabled = true;
		try
		{
			// create the log directory and log file
			Date rightNow = new Date();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
			DirContext logDirContext = mkdir("InstallLogs", (DirContext)sys);
			// The file name has the form <product>-yyyy-MM-dd_HH-mm-ss-install_log.txt, so two
			// runs in the same second produce the same name.
			logFilename = _productName + "-" + df.format(rightNow) + "-install_log.txt";

			OutputStream os = new NOutputStream(logFilename, (DataAccessable)logDirContext);
			logOS = new BufferedOutputStream(os);
		}
		catch(IOException e)
		{
			System.err.println("Error creating log file: " + logFilename);
			e.printStackTrace();
			loggingEnabled = false;
		}
		try
		{
			for (int i = 0; i < files.length; i++)
			{
				copyDir(files[i], (DirContext)sys);
			}
		}
		finally
		{
			// logOS is only flushed and closed when the log was opened in this call, also when
			// a copy throws.
			if(loggingEnabled)
			{
				logOS.flush();
				logOS.close();
			}
		}

	}
						
	/**
	* Copies a file or directory to the SYS volume.
	* @param _source A File pointer to the file or directory that is to be 
	* copied.
	* @param _destCtxt A DirContext pointer in which the file or directory 
	* will be created.
	*/
	public void copyDir(File _source, DirContext _destCtxt)
			throws NamingException, IOException
	{					
		// After No to All, a directory falls through to putFile, which returns at once, so no
		// further directories are created.
		if(_source.isDirectory() && !noToAll)
		{
			DirContext parent = mkdir(_source.getName(), _destCtxt);
			// list all of the files and directories in the _source
			File[] files = _source.listFiles();

			for (int i = 0; i < files.length; i++)
			{
				// if files[i] is a directory call copyDir with files[i] as the
				// source.  This will create a DirContext under parent.
				if(files[i].isDirectory())
				{
					copyDir(files[i], parent);
				}
				else // copy files[i] to parent
				{
					putFile(files[i], parent);
				}
			}
		}
		else // copy the file to _destCtxt
		{				
			 putFile(_source, _destCtxt);				
		}					
	}
	
	/**
	* Verifies that the current user is authenticated to the Netware server with
	* Supervisory rights.
	* @return Returns a boolean value indicating whether the user has Admin rights
	* on the server.
	*/
	public boolean hasAdminRights() throws NamingException
	{
		// Both tested bits must be set; either one alone returns false.
		EffectiveRights sysRights = sys.getEffectiveRights();
		// supervisor right
		if ((sysRights.getRights() & 0x100) == 0x100)
		{
			// write right
			if((sysRights.getRights() & 2) == 2)
				return true;
		}
		return false;
	}
	
	/**
	* Deletes a file at the specified location.
	* @param _pathToFile The path of the file to be deleted, relative to the 
	* SYS volume.
	*/
	public void deleteFile(String _pathToFile) throws NamingException
	{
		// "a/b/c.txt" gives parent "a/b" and file "c.txt"; a path without a slash gives the root
		// of the volume, "", as its parent.
		String parent = _pathToFile.
				substring(0, Math.max(0, _pathToFile.lastIndexOf("/")));
		String file = _pathToFile.
				substring(_pathToFile.lastIndexOf("/") + 1);
		Context parentCtxt = (Context)sysCtxt.lookup(parent);
		parentCtxt.destroySubcontext(file);
	}
	
	/**
	* Checks for the existance of the file whose location is specified by the 
	* input parameter
	* @param _pathToFile The path to the file, relative to the SYS volume.
	* @return Returns a boolean value indicating whether the file exists or not.
	*/
	public boolean fileExists(String _pathToFile)
	{
		// Any NamingException counts as "does not exist", not only a missing name.
		try
		{
			sysCtxt.lookup(_pathToFile);				
			return true;
		} 
		catch(NamingException ne){}
		return false;
	}
	
	
	/**
	* Copies a file to the SYS Volume.
	* @param _srcFile A File pointer to the file that is to be copied.
	* @param _destCtxt A DirContext that points to the location in which the 
	* file will be copied.
	*/
	public void putFile(File _srcFile, DirContext _destCtxt)
			 throws IOException, NamingException
	{					
		DirectoryDirContext nwDir = (DirectoryDirContext)_destCtxt;		
		// _destCtxt must be a DirectoryDirContext. When the volume is not DataAccessable, nothing
		// is copied or logged. A URL name with no slash is the root of the volume.
		String nwPath = nwDir.getFullUrlName();
		
		// drop everything up to and including the first slash of the url name
		nwPath = nwPath.indexOf("/") < 0 ? "" : nwPath.substring(nwPath.indexOf("/")+1) + "/";

		// append the filename to nwPath
		String file = nwPath + _srcFile.getName();

		// if the volume supports data access
		if(sys instanceof DataAccessable)
		{
			// if we're not copying at all then return
			if(noToAll)
				return;
			// if we all want to over write anyway, copy the file.
			if(yesToAll)
			{
				// Yes to All skips both the existence check and the prompt.
				copyFile(_srcFile, _destCtxt);
			}
			else
			// check if the file exists
			if(fileExists(file))
			{
				// The prompt text joins the NetWare node name with the local File.separator.
				int choice = showFileCollisionWarning(nwDir.
						getFullNodeName() + File.separator + 
						_srcFile.getName());					
				// NO and NO_TO_ALL skip this file; NO_TO_ALL has already set noToAll, so later
				// files return early.
				if(choice == YES || choice == YES_TO_ALL)
				{
					copyFile(_srcFile, _destCtxt);						
				}
			}
			else
			{
				copyFile(_srcFile, _destCtxt);
			}
		}
	}
	
	// Method to actually perform the copy operation
	private void copyFile(File _srcFile, DirContext _destCtxt)
	{
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;

		DirectoryDirContext parentCtxt = (DirectoryDirContext)_destCtxt;
		try
		{
			bis = new BufferedInputStream( new FileInputStream(_srcFile));		

			OutputStream os = new NOutputStream(_srcFile.getName(), (DataAccessable)_destCtxt);
			bos = new BufferedOutputStream(os);

			// read may fill less than the buffer, so only b bytes are written each time.
			byte [] buff = new byte[4096];
			int b = 0;
			while((b = bis.read(buff)) != -1)
			{
				bos.write(buff, 0, b);
			}
			bos.flush();
			bos.close();
		}	
		catch(IOException ioe)
		{
			// A failed copy is logged and the file time is not set.
			String message = "Install Failure: " + parentCtxt.getFullUrlName() +
					"/" + _srcFile.getName() + "\n";
			logMessage(message);					
			return;
		}
		finally
		{
			// Both streams are closed, also after a read or write error.
			try { if(bis != null) bis.close(); } catch(IOException e){}
			try { if(bos != null) bos.close(); } catch(IOException e){}
		}
		try
		{
			// A failure here is ignored, and the file is still logged as a success.
			setFileTime(_destCtxt, _srcFile);
		}
		catch(NamingException ne){}
		String message = "Install Success: " + parentCtxt.getFullUrlName() +
					"/" + _srcFile.getName() + "\n";
		logMessage(message);
	}
	
	private void logMessage(String _message)
	{
		if(loggingEnabled)
		{
			try
			{
				// getBytes uses the platform default charset, and write errors are dropped.
				logOS.write(_message.getBytes());
			}
			catch(IOException e){}
		}
	}
													
	private void setFileTime(DirContext _destCtxt, File _srcFile)
	throws NamingException
	{
		// the Netware file we've just copied
		NetwareFile nwFile = (NetwareFile)_destCtxt.lookup(_srcFile.getName());					

		// the local copy of the file whose time we want to get
		long lFileTime = _srcFile.lastModified();				
		int iTime;
		int iDate;

		// create a Calendar at the current time
		GregorianCalendar calendar = new GregorianCalendar();	

		//get the default timezone for the locale				
		TimeZone tz = TimeZone.getDefault();						

		// get the offset between GMT and the local time at the file's time
		long baseOffset = tz.getOffset(lFileTime);							

		// set the time from the local copy of the file
		calendar.setTime(new Date(lFileTime));								
		// adjust the time by the base offset
		long netwareTime = calendar.getTimeInMillis()+baseOffset;

		// take the DST into account
		netwareTime = netwareTime - 
				tz.getOffset(calendar.getTimeInMillis());	

		// update the calendar with the adjusted time
		calendar.setTimeInMillis(netwareTime);								

		// Both offsets are taken at the file's time and cancel, so the calendar fields hold the
		// file's local time, also when it lies in another daylight-saving period than today.
		iDate = calendar.get(Calendar.DATE);

		// MONTH is zero based
		iDate |= (calendar.get(Calendar.MONTH) + 1) << 5;

		// the packed year counts from 1980 and has 7 bits
		int iYear = calendar.get(Calendar.YEAR) - 1980;
		// The clamp keeps the year offset in 0..127 so it neither goes negative nor spills past
		// the 7 bits at 9..15.
		if (iYear < 0)
		iYear = 0;
		if (iYear > 127)
		iYear = 127;
		// Packed date: day in bits 0-4, month in 5-8, year offset in 9-15; day 15, month 6, offset
		// 20 gives 15 + 192 + 10240 = 10447.
		iDate |= (iYear & 0x007f) << 9;

		// Get the time in a packed format

		// the packed time stores seconds in two-second units
		iTime = calendar.get(Calendar.SECOND) / 2;
		// Packed time: seconds/2 in bits 0-4, minutes in 5-10, hours in 11-15; 14:30:45 gives 22 +
		// 960 + 28672 = 29654, and the odd second is lost.
		iTime |= calendar.get(Calendar.MINUTE) << 5;
		iTime |= calendar.get(Calendar.HOUR_OF_DAY) << 11;	

		// copy the date and time to the Novell file modify date and time
		DirectoryEntryInformation fileInfo = nwFile.getDirectoryEntryInformation();
		fileInfo.setModifyDate(iDate);
		fileInfo.setModifyTime(iTime);
		fileInfo.setModifyMask(FILE_ATTRS);
		nwFile.setDirectoryEntryInformation(fileInfo, 2);
	}
	
	/**
	* Gets a DirContext object for the given directory name
	* @param _dirName The relative path to the specified directory
	*/
	public DirContext getDirCtxt(String _dirName)
		throws NamingException
	{
		return (DirContext)sysCtxt.lookup(_dirName);
	}

	// make a directory at _parentCtxt/_dirName
	private DirContext mkdir(String _dirName, DirContext _parent)
		throws NamingException
	{
		try
		{
			// check if the directory already exists.
			// getDirCtxt returns the DirContext of the last child of
			// dirName so we need to trim the initial part of the URL
			DirectoryDirContext nwDir = (DirectoryDirContext)_parent;		
			String nwPath = nwDir.getFullUrlName();

			try
			{
				// With no slash, substring(-1) throws; that case is treated as the root, so the
				// result is just _dirName.
				nwPath = nwPath.substring(nwPath.indexOf("/"));
			}
			catch(StringIndexOutOfBoundsException sioobe)
			{
				nwPath = "";
			}
			// append dirName to nwPath
			nwPath = nwPath + "/" + _dirName;	
			if(nwPath.startsWith("/"))
				nwPath = nwPath.substring(1);
			// A successful lookup returns the existing directory; any NamingException is taken to
			// mean it is missing, and it is created below.
			return getDirCtxt(nwPath);
		}
		catch(NamingException e)
		{
			BasicAttributes attrSet = new BasicAttributes();
			BasicAttribute entryInfoAttr = new BasicAttribute
					("Entry Information");
			DirectoryEntryInformation entryInfo = 
					new DirectoryEntryInformation();
			// subdirectory attribute
			entryInfo.setAttributes(16);
			entryInfoAttr.add(entryInfo);
			attrSet.put(entryInfoAttr);									
			return _parent.createSubcontext(_dirName, attrSet);
		}
	}

	// display a dialog that allows the user to select yes, yes to all
	// no or no to all.  Returns an integer indicating which option the user
	// selected
	private int showFileCollisionWarning(String _nwPathToFile)
	{					
		String title = "Warning: file overwrite";
		String message = "You are about to overwrite " 
				+ serverName + "\\" + _nwPathToFile + "\n\nProceed?";
		String logMessage;
		// Because a custom options array is passed, its four labels become the buttons.
		int selection = JOptionPane.showOptionDialog(null,
				message,
				title,
				JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.WARNING_MESSAGE,
				null,
				options,
				options[YES]);
		// Closing the dialog returns -1 and reaches the default branch, which is treated as No to
		// All.
		switch(selection)
		{
			case YES: return YES;
			// Later collisions copy without prompting.
			case YES_TO_ALL: yesToAll = true;
						return YES_TO_ALL;
			case NO:
				logMessage = "Install of file " + _nwPathToFile + " suppressed by user\n";
				logMessage(logMessage);
				return NO;
			case NO_TO_ALL: 
				logMessage = "Install suppressed by user\n";
				logMessage(logMessage);
				// Stops all remaining copies on this instance, including directory creation.
				noToAll = true;								
				return NO_TO_ALL;
			default: 
				logMessage = "Install suppressed by user\n";
				logMessage(logMessage);
				noToAll = true;								
				return NO_TO_ALL;
		}
	}

}
