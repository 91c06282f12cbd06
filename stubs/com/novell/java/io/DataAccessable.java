// Stand-in for the NetWare client's mark of a directory context whose files can be written.
package com.novell.java.io;

public interface DataAccessable
{
}
