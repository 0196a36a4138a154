/*
 * Server-side receiver of Calls for one target object wrapped in an ObjectProxy. invoke binds the
 * caller's session to the thread, reports the call to it, authorizes it with CallSecurityManager
 * and runs it through the proxy. It can record timing and result size, and may wrap the result in
 * a CompressedSerializable. The session bound on entry is restored in finally.
 */
package strata.common.service.session;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;

import strata.common.service.Service;
import strata.common.service.time.TimeManager;
import strata.util.SerializableAnalyzer;

public class InvocationServiceImpl implements InvocationService
{
    private ObjectProxy objectProxy;

    public InvocationServiceImpl(Object object) throws RemoteException
    {
        this.objectProxy = new ObjectProxy(object);
    }

    public Object invoke(Long sessionID, Call call) 
    throws RemoteException,
           IllegalArgumentException,
           IllegalAccessException,
           InvocationTargetException,
           SessionException
    {
        // If no session is already bound to this thread, the call is not run at all and null is
        // returned. The bound ID is saved so finally can restore it.
        Session session = Session.getCurrentSession();
        
        if (session == null)
        {
            return null;
        }

        Long previousSessionID = Session.getCurrentSession().getSessionID();
        
        try
        {
            Session.setCurrentSession(sessionID);
            Session currentSession = Session.getCurrentSession();
            
            // Runs before the security check, so the session also hears of calls that are then
            // refused.
            currentSession.informOfCall(call, this.objectProxy.getTargetObject());
    
            // This will throw an exception if the call is not authorized.
            CallSecurityManager.instance().checkCall(call);
    
            long startTime = 0;
            long finishTime = 0;
            
            // Computed before execution. It is passed with the statistics and also decides whether
            // the result is compressed.
            boolean networkExpensive = ((SessionController)SessionController.getInstance()).isNetworkExpensive(call);
    
            // startTime stays 0 when statistics are off; the same flag is read again after the
            // call.
            if (currentSession.isCollectingPerformanceStatistics())
            {
                startTime = TimeManager.getServerCurrentTimeMillis();
            }
    
            Object ret = objectProxy.executeCall(call);
    
            long elapsedTime = currentSession.elapsedTime();
            
            if (currentSession.isCollectingPerformanceStatistics())
            {
                finishTime = TimeManager.getServerCurrentTimeMillis();
                // Void or null results are recorded with zero sizes and a null class map.
                if (call
                                .returnsVoid()
                                || ret == null)
                {
                    currentSession
                                    .recordCallPerformanceObservation(call,
                                                    elapsedTime, startTime,
                                                    finishTime, 0, 0, false, null);
                }
                else if (ret instanceof Serializable
                                && !(ret instanceof Service))
                {
                    // Service results and results that are not Serializable are not recorded. A
                    // measuring failure is printed and the call still returns its result.
                    try
                    {
                        SerializableAnalyzer analyzer = new SerializableAnalyzer(
                                        (Serializable) ret);
    
                        currentSession.recordCallPerformanceObservation(call,
                                        elapsedTime, startTime, finishTime,
                                        analyzer.getUncompressedSize(),
                                        analyzer.getGzippedSize(), 
                                        networkExpensive,
                                        analyzer.getClassCountMap());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
    
            if (Session.isDebugging())
            {
                Object targetObject = this.objectProxy.getTargetObject();
                // "Proxied" is printed when the target is itself a remote InvocationService, and
                // "Executed" otherwise.
                if (targetObject instanceof InvocationService
                                && targetObject instanceof java.rmi.Remote)
                {
                    System.out.println(new java.util.Date() + " SESSION_ID: "
                                    + Session.getCurrentSessionID() + " "
                                    + Session.getCurrentSession().elapsedTime()
                                    + " Proxied " + call);
                }
                else if (Session.getCurrentSession() != null)
                {
                    System.out.println(new java.util.Date() + " SESSION_ID: "
                                    + Session.getCurrentSessionID() + " "
                                    + Session.getCurrentSession().elapsedTime()
                                    + " Executed " + call);
                }
    
                if (Session.isDebugging())
                {
                    System.out.print(new java.util.Date()
                                    + " SESSION_ID: "
                                    + Session.getCurrentSessionID() + " "
                                    + elapsedTime + " Returning ");
                    if (call.returnsVoid())
                    {
                        System.out.println(new java.util.Date()
                                        + " SESSION_ID: "
                                        + Session.getCurrentSessionID() + " void");
                    }
                    else if (ret == null)
                    {
                        System.out.println(new java.util.Date()
                                        + " SESSION_ID: "
                                        + Session.getCurrentSessionID() + " null");
    
                    }
                    else
                    {
                        System.out.println(new java.util.Date()
                                        + " SESSION_ID: "
                                        + Session.getCurrentSessionID() + " "
                                        + ret.getClass().getName() + " "
                                        + ret.hashCode());
    
                    }
                }
            }
            
            // Compresses only when all four hold: the result is non-null, not already compressed,
            // network-expensive, and the Call was created in another VM. The same call made inside
            // this VM gets the plain object back. The cast requires the result to be Serializable.
            if (ret != null && !(ret instanceof CompressedSerializable) && networkExpensive && call.isRemote())
            {
                CompressedSerializable compressedSerializable = new CompressedSerializable((Serializable) ret);
                return compressedSerializable;
            }
            else
            {
    
                Object o = null;
                o = (Object) ret;
                return o;
            }
        }

        // Do not return any object inside this finally block, or you
        // get a compiler warning about discarding exceptions.
        finally
        {
            // Rebinds the session that was current on entry, even when the call throws; a
            // NoSuchSessionException from that step is ignored.
            try
            {
                Session.setCurrentSession(previousSessionID);
            }
            catch (NoSuchSessionException e)
            {
            }
        }
    }

    /**
     * Casts the proxied object, so a target that is not a Service makes this throw
     * ClassCastException.
     */
    public Service getTargetService()
    {
        return (Service) objectProxy.getTargetObject();
    }
}
