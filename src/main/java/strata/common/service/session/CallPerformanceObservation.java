/*
 * Record of one timed call. It holds the session time it was taken at, the class and method
 * called, start and finish times, the result's plain and gzipped sizes, a flag and a class count
 * map. Only code in this package can create one. Records sort by session time, and toString
 * reports the result size and how long the call took.
 */
package strata.common.service.session;

import java.util.Map;

public class CallPerformanceObservation implements java.lang.Comparable
{
    private long sessionTime;

    private String className;

    private String methodName;

    private long callStartTime;

    private long callFinishTime;

    private long returnSize;
    
    private long returnSizeGzip;

    private boolean useGzipped;
    
    private Map classCountMap;

    CallPerformanceObservation(long sessionTime, String className, String methodName, long callStartTime,
                    long callFinishTime, long returnSize, long returnSizeGzip, boolean useGzipped, Map classCountMap)
    {
        this.sessionTime = sessionTime;
        this.className = className;
        this.methodName = methodName;
        this.callStartTime = callStartTime;
        this.callFinishTime = callFinishTime;
        this.returnSize = returnSize;
        this.returnSizeGzip = returnSizeGzip; 
        this.useGzipped = useGzipped;
        this.classCountMap = classCountMap;
    }

    public long getCallFinishTime()
    {
        return callFinishTime;
    }

    public long getCallStartTime()
    {
        return callStartTime;
    }

    public String getClassName()
    {
        return className;
    }

    public String getMethodName()
    {
        return methodName;
    }

    public long getReturnSize()
    {
        return returnSize;
    }

    public long getReturnSizeGzip()
    {
        return returnSizeGzip;
    }

    public long getSessionTime()
    {
        return sessionTime;
    }

    public boolean getUseGzipped()
    {
        return useGzipped;
    }

    /**
     * Orders by sessionTime alone, so records with equal session times compare as 0 even when
     * other fields differ. It uses explicit comparisons rather than casting a difference of longs,
     * so a large gap cannot overflow the int result.
     */
    public int compareTo(Object o)
    {
        CallPerformanceObservation other = (CallPerformanceObservation) o;
        long otherSessionTime = other.sessionTime;
        if (sessionTime < otherSessionTime)
        {
            return -1;
        }

        if (sessionTime == otherSessionTime)
        {
            return 0;
        }
        
        return 1;
    }
    
    public Map getClassCountMap()
    {
        return classCountMap;
    }

    /**
     * Example: start 1000, finish 1250 and size 4096 give "Cls.m:4096 bytes in 250 ms.". The
     * gzipped size and the flag are not shown.
     */
    public String toString()
    {
        StringBuffer buff = new StringBuffer(200);
        buff.append(getClassName());
        buff.append(".");
        buff.append(getMethodName());
        buff.append(":");
        buff.append(getReturnSize());
        buff.append(" bytes in ");
        buff.append(getCallFinishTime() - getCallStartTime());
        buff.append(" ms.");
        return buff.toString();
    }
}
