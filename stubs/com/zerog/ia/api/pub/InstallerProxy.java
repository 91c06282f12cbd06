// Stand-in for the InstallAnywhere host's installer proxy: the installer's variable table.
// A variable is named with or without its $ delimiters; substitute replaces each $NAME$ in a text.
package com.zerog.ia.api.pub;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InstallerProxy
{
	private static final Pattern VARIABLE = Pattern.compile("\\$([^$]+)\\$");
	private final Map<String, Object> variables;

	public InstallerProxy()
	{
		this(new HashMap<>());
	}

	protected InstallerProxy(Map<String, Object> _variables)
	{
		variables = _variables;
	}

	protected Map<String, Object> variables()
	{
		return variables;
	}

	private static String key(String _name)
	{
		Matcher m = VARIABLE.matcher(_name);
		return m.matches() ? m.group(1) : _name;
	}

	public Object getVariable(String _name)
	{
		return variables.get(key(_name));
	}

	public void setVariable(String _name, Object _value)
	{
		variables.put(key(_name), _value);
	}

	public String substitute(String _text)
	{
		return VARIABLE.matcher(_text).replaceAll(r -> Matcher.quoteReplacement(
				String.valueOf(variables.getOrDefault(r.group(1), ""))));
	}
}
