// Stand-in for the NetWare client's URL parser: scheme://host/path.
package com.novell.utility.naming;

public class URLParser
{
	private String host;
	private String path;

	public URLParser(String _url)
	{
		if (_url == null)
			return;
		int scheme = _url.indexOf("://");
		String rest = scheme < 0 ? _url : _url.substring(scheme + 3);
		int slash = rest.indexOf('/');
		host = slash < 0 ? rest : rest.substring(0, slash);
		path = slash < 0 || slash == rest.length() - 1 ? null : rest.substring(slash + 1);
	}

	public String getHost()
	{
		return host;
	}

	/** The path without its leading "/"; null when there is none. */
	public String getPath()
	{
		return path;
	}
}
