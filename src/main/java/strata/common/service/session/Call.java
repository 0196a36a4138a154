package strata.common.service.session;

import java.lang.reflect.Method;

import strata.common.Config;
import strata.util.StringUtil;

/********************************************************
 *                                                       *
 * Summary:                                              *
 *                                                       *
 * A Call object represents a request from a client for  *
 * a server object to execute a particular method.  It   *
 * holds a Long signature identifying the method, the    *
 * arguments passed to it, the declaring class and       *
 * method names, whether the method returns void, and    *
 * the id of the VM where the Call was created, so the   *
 * receiving side can tell whether the call is remote.   *
 *                                                       *
 * Using a signature instead of the Method itself makes  *
 * it possible to check whether the caller may make the  *
 * call by its signature alone.                          *
 *                                                       *
 ********************************************************/

public class Call implements java.io.Serializable
{
    /**
     * Fixed so that both VMs agree on the serialized form of a Call.
     */
    static final long serialVersionUID = 397611749503371082L;

    private Long methodSignature;

    protected Object[] arguments;

    private boolean returnsVoid;

    protected String className;

    protected String methodName;
    
    /**
     * Set in the creating VM and kept through serialization, so the receiver can compare it with
     * its own id.
     */
    private long vmid = Config.getVMID();

    public Call(Method method, Object[] arguments)
    {
        this.methodSignature = ServiceUtil.getMethodSignature(method);
        this.arguments = arguments;
        // Recorded here so the receiver does not need the Method to know whether the call is void.
        this.returnsVoid = (method.getReturnType() == void.class);
        this.className = method.getDeclaringClass().getName();
        this.methodName = method.getName();
    }

    public Long getMethodSignature()
    {
        return methodSignature;
    }

    public Object[] getArguments()
    {
        return arguments;
    }

    /**
     * Each argument's text is cut to 200 characters to keep log lines bounded, e.g. "Call:
     * <class>.bar(1, null)".
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer(200);
        buffer.append("Call: ").append(
                        StringUtil.baseClassName(className)).append(".")
                        .append(methodName).append("(");

        if (arguments != null)
        {
            for (int i = 0; i < arguments.length; i++)
            {
                if (arguments[i] != null)
                {
                    buffer.append(StringUtil.truncate(arguments[i].toString(),
                                    200));
                }
                else
                {
                    buffer.append("null");
                }
                if (i + 1 < arguments.length)
                {
                    buffer.append(", ");
                }
            }
        }

        buffer.append(")");

        return buffer.toString();
    }

    public boolean returnsVoid()
    {
        return returnsVoid;
    }

    String getClassName()
    {
        return className;
    }

    String getMethodName()
    {
        return methodName;
    }
    
    /**
     * True only in a VM whose id differs from the one that created this Call.
     */
    boolean isRemote()
    {
        return vmid != Config.getVMID();
    }

}
