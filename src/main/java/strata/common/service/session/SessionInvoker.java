package strata.common.service.session;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import strata.common.Config;
import strata.common.service.Service;
import strata.common.service.log.Log;

/**
 * SessionInvoker implements the invokation handler for Services.<br>
 * All Service requests will proxy through the SessionInvoker. <br>
 * <br>
 * There should not be a need for anyone to create their own invoker. <br>
 *
 * @see Session
 */
public class SessionInvoker implements java.lang.reflect.InvocationHandler, Serializable {

	/**
	 * Transient because writeObject and readObject write and read it by hand.
	 */
	transient InvocationService invocationService;
	String interfaceClassName;
	/**
	 * VM where this invoker was created; writeObject compares it with the current VM.
	 */
	private long vmid = Config.getVMID();

    /**
	 * Cache of the list of Methods in the interface class.
	 * Used to decide whether to proxy through the invocation service
	 * or run locally.
	 */
	private static Hashtable interfaceMethodSets = new Hashtable();
   
	/**
	 * Taken from the thread's session at construction, so every call goes out under that session,
	 * not the caller's.
	 */
	private Long sessionID;

	static final long serialVersionUID = -5225090355977257991L;

    /**
     * Per thread; an unset value reads as false.
     */
    private static ThreadLocal<Boolean> useWSInvocationService = new ThreadLocal();

	/**
	 * Create a new SessionInvoker.<br>
	 *
	 * @param    invocationService    invocation service proxy for implementation
	 * @param    interfaceClassName   class name for interface that Service implements
	 */
	SessionInvoker(InvocationService invocationService, String interfaceClassName) {
		this.invocationService = invocationService;
		this.interfaceClassName = interfaceClassName;
		this.sessionID = Session.getCurrentSession().getSessionID();
	}

    public static void setUseWSInvocationServiceImpl(Boolean value){
        useWSInvocationService.set(value);
    }

    public static Boolean getUseWSInvocationServiceImpl(){
        Boolean value = useWSInvocationService.get();
        if (value == null)
            return false;
        else
            return value;
    }

	/**
	 * Proxy a method call through the invocation service of the session.<br>
	 * Methods of the service interface are sent as a Call; all other <br>
	 * methods are run directly on the invocation service.
	 */
	public Object invoke(Object proxy, Method method, Object[] args)
		throws Throwable {

		// Signatures are cached per interface name. Two threads may both build the set on a miss;
		// both sets hold the same signatures, so either may stay.
		Set methodSet = (Set) interfaceMethodSets.get(interfaceClassName);
		if (methodSet == null) {
			Class interfaceClass = Class.forName(interfaceClassName);
			Method[] methods = interfaceClass.getMethods();
			methodSet = new HashSet(methods.length);
			for (int i = 0; i < methods.length; i++) 
				methodSet.add(ServiceUtil.getMethodSignature(methods[i]));
			interfaceMethodSets.put(interfaceClassName, methodSet);
		}
		
 		// Only interface methods are sent as a Call; others, such as those of Object, run directly
 		// on the invocation service.
 		if ( methodSet.contains(ServiceUtil.getMethodSignature(method))) {
            Call call = null;
			// A web service call also carries the server object ID.
			if(invocationService instanceof WSInvocationServiceImpl){
                WSInvocationServiceImpl impl = (WSInvocationServiceImpl)invocationService;
                call = new WSCall(method, args, impl.getServerObjectID());
            } else {
                call = new Call(method, args);
            }

            // Checked before anything is sent to the invocation service.
            CallSecurityManager.instance().checkCall(call);
            try {
                if ( Session.isDebugging() ) {
                    Log.debug(new java.util.Date() + " SESSION_ID: " + Session.getCurrentSessionID() + " " + Session.getCurrentSession().elapsedTime()+" SessionInvoker.invoke: " + call);
                }

                Object ret = invocationService.invoke(this.sessionID, call);

                if(Session.isDebugging()){
                    if ( call.returnsVoid() ) {
                        Log.debug(new java.util.Date() + " SESSION_ID: " + Session.getCurrentSessionID() + "    Returned void");
                    } else {
                        if ( ret == null )
                            Log.debug(new java.util.Date() + " SESSION_ID: " + Session.getCurrentSessionID() + " " + Session.getCurrentSession().elapsedTime()+" Returned null");
                        else if (ret instanceof CompressedSerializable){
                            CompressedSerializable cs = (CompressedSerializable)ret;
                            Log.debug(new java.util.Date() + " SESSION_ID: " + Session.getCurrentSessionID() + " " + Session.getCurrentSession().elapsedTime()+" Returned compressed " + cs.getSerializedClassName());
                        }
                        else
                            Log.debug(new java.util.Date() + " SESSION_ID: " + Session.getCurrentSessionID() + " " + Session.getCurrentSession().elapsedTime()+" Returned " + ret.getClass().getName() + " " + ret.hashCode());
                    }
                }

                if(Session.isDebugging() &&(ret instanceof Serializable) && (!(ret instanceof Service))){
                }

                // Compressed results are unwrapped here, so the caller gets the declared return
                // type.
                if (ret instanceof CompressedSerializable){
                    CompressedSerializable cs = (CompressedSerializable)ret;
                    return cs.getUncompressedSerializable();
                }
                else
                    return ret;
            } catch (InvocationTargetException e) {
                // Rethrows the cause instead of the reflection wrapper.
                throw findException(e);
            } catch (Exception e) {
                throw e;
            }

		} else {

            //The equals method is unique. PLEASE PLEASE DO NOT CHANGE
            if (method.getName().equals("equals"))
                return new Boolean(args[0].equals(invocationService));
            else
                return method.invoke(invocationService, args);
		}
	}

    /**
     * Prefers the cause, then the first suppressed exception, else a generic "unknown server
     * error".
     */
    private Throwable findException(Exception exception) {
        Throwable returnThrowable = null;
        Throwable rootCause = exception.getCause( );
        Throwable[] suppressedExceptions = exception.getSuppressed();
        if (rootCause != null) {
            returnThrowable = rootCause;
        } else if (suppressedExceptions != null && suppressedExceptions.length > 0) {
            returnThrowable = suppressedExceptions[0];
        }

        if (returnThrowable == null){
            Log.error(" throwing new exception for:" + exception.toString());
            exception.printStackTrace();
            returnThrowable = new Exception("unknown server error");
        }
        return returnThrowable;
    }

	/**
	 * Overriden serialization for this class. The invocation service is <br>
	 * written in a form usable on the receiving side. <br>
	 *
	 * @param     stream   the output stream to write to
	 *
	 * @exception java.io.IOException if writing fails
	 */
	private void writeObject(ObjectOutputStream stream)
		throws java.io.IOException {

		// The write order here must match readObject: default fields, the service, then a null.
		stream.defaultWriteObject();

        // Check if the useWSInvocationService flag has been set by the WebServer and then set our InvocationService depending on that flag.
        if(getUseWSInvocationServiceImpl()){
            // The WebServer has asked us to use the WS implementation
            InvocationService wsService = new WSInvocationServiceImpl(invocationService);
            // Wrapped for web service use whenever this thread has set the flag, whatever the VM.
            stream.writeObject(wsService);
        } else {
    		// Within the same VM the invocation service is kept as it is.
    		if (Config.getVMID() == vmid)
    			stream.writeObject(invocationService);
    		else if(invocationService instanceof Remote){
    			// The actual type of invocationService is most likely a
    			// Remote object because our session was serialized
    			// beyond VM boundaries.
    			// First export it to make sure it's on the RMI Registry.
    			InvocationService wrappedInvocationService = new RemoteInvocationServiceImpl(invocationService);
    			// Exported before writing so the receiving VM can reach it over RMI.
    			RMIUtil.exportObject(wrappedInvocationService);
    			// We will now write the wrapped invocationService. The wrappedInvocationService
    			// will be set when the object will be deserialized.
    			stream.writeObject(wrappedInvocationService);
    		}
    		else
    			stream.writeObject(invocationService);
        }
		// Placeholder read back and discarded in readObject; both sides must stay paired.
		stream.writeObject(null);
	}
	
	/**
	 * Overriden de-serialization for this class. The invocation service is read back <br>
	 *
	 * @param     stream   the input stream to read from
	 *
	 */
	private void readObject(ObjectInputStream stream)
		throws ClassNotFoundException, java.io.IOException {

		stream.defaultReadObject();
		// Receives whichever form writeObject chose: direct, RMI-wrapped or web service.
		invocationService = (InvocationService) stream.readObject();
		stream.readObject();
	}
}
