/*
 * Per-method call counter built from a Call. It keeps the service class, method name and
 * signature, and tallyCall adds one to the count and stamps the server time of the latest call.
 */
package strata.common.service.session;

import strata.common.service.time.TimeManager;

public class CallInfo implements java.lang.Comparable
{
    private String serviceClassName;

    private String methodName;

    private Long methodSignature;

    private int count;

    private long lastCallTime;

    public CallInfo(Call call)
    {
        serviceClassName = call.getClassName();
        methodName = call.getMethodName();
        methodSignature = call.getMethodSignature();
    }

    void tallyCall()
    {
        count++;
        lastCallTime = TimeManager.getServerCurrentTimeMillis();
    }

    public int getCount()
    {
        return count;
    }

    public long getLastCallTime()
    {
        return lastCallTime;
    }

    public String getMethodName()
    {
        return methodName;
    }

    public Long getMethodSignature()
    {
        return methodSignature;
    }

    public String getServiceClassName()
    {
        return serviceClassName;
    }

    /**
     * Sorts by class name, then method name. The signature is not compared, so two overloads with
     * the same name compare as equal (0).
     */
    public int compareTo(Object o)
    {
        CallInfo ci2 = (CallInfo) o;
        int classResult = getServiceClassName().compareTo(
                        ci2.getServiceClassName());
        if (classResult != 0)
        {
            return classResult;
        }
        return getMethodName().compareTo(ci2.getMethodName());
    }
}
