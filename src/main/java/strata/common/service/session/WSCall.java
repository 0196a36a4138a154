/*
 * A Call that also carries the id of the server object whose registered invocation service should
 * handle it, with a readable toString for logs.
 */
package strata.common.service.session;

import java.lang.reflect.Method;

import strata.util.StringUtil;

/**
 * Subclass of Call for use with Web Services.
 */
public class WSCall extends Call
{
    static final long serialVersionUID = 503371082397611749L;
	private long serverObjectID;

	public WSCall(Method method, Object[] arguments, long serverObjectID)
	{
		super(method, arguments);
		this.serverObjectID = serverObjectID;
	}
	
	/**
	 * Package-private, read when the call is dispatched by server object id.
	 */
	long getServerObjectID()
	{
		return serverObjectID;
	}

	public void setServerObjectID(long serverObjectID)
	{
		this.serverObjectID = serverObjectID;
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer(200);

		buffer.append("WSCall: [").append(serverObjectID).append("]")
		      .append(StringUtil.baseClassName(className)).append(".").append(methodName)
		      .append("(");	
		if (arguments != null)
		{
			// Each argument is truncated to 200 characters, null shows as "null", and commas
			// separate items: arguments ("a", null) render as "(a, null)".
			for (int i = 0; i < arguments.length; i++)
			{
				if (arguments[i] != null)
					buffer.append(StringUtil.truncate(arguments[i].toString(), 200));
				else
					buffer.append("null");
				if (i+1 < arguments.length)
					buffer.append(", ");
			}
		}
		buffer.append(")");
		return buffer.toString();
	}	
}
