// Stand-in for the NetWare client's session attributes: named values, compared by equality in a search.
package com.novell.service.session;

import java.util.HashMap;
import java.util.Map;

public class SessionAttrs
{
	private final Map<String, Object> values = new HashMap<>();

	public static class Attr
	{
		private final Object value;

		Attr(Object _value)
		{
			value = _value;
		}

		public Object getValue()
		{
			return value;
		}
	}

	public void add(String _name, Object _value)
	{
		values.put(_name, _value);
	}

	public Attr get(String _name)
	{
		return values.containsKey(_name) ? new Attr(values.get(_name)) : null;
	}

	boolean matches(SessionAttrs _asked)
	{
		return values.entrySet().containsAll(_asked.values.entrySet());
	}
}
