package com.novell.service.nw;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.spi.ObjectFactory;

/**
  * Builds the root contexts of the NetWare namespace from their base name: <code>[Root]</code>,
  * <code>Servers</code> or <code>Trees</code>. The environment carries
  * <code>java.naming.session</code> and <code>java.naming.session.manager</code>.
  */
public class NetWareObjectFactory implements ObjectFactory
{
	public Object getObjectInstance(Object _obj, Name _name, Context _ctx, Hashtable _env)
			throws Exception
	{
		if ("[Root]".equals(_obj))
			return new NetWareInitialContext(_env);
		if ("Servers".equals(_obj))
			return new NetWareServersContext(_env);
		if ("Trees".equals(_obj))
			return new NetWareTreesContext(_env);
		return null;
	}
}
