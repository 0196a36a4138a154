package strata.common.service.session;

import strata.common.bo.SystemMessage;

/**
 * A SessionException is thrown by a Session Service for exception
 * conditions which originated from the Session Service but not
 * from the service which the caller wanted to invoke.  It is an abstract
 * class containing a system message.
 *        
 * @see Session
 * @see SessionService
 */
public abstract class SessionException extends Exception {
   /**
    * The system message for the exception
    */
    private SystemMessage systemMessage;
	
	/**
	 * Keep this value fixed so that serialized instances stay readable across builds.
	 */
	static final long serialVersionUID = -1164980430704567053L;

    
    /**
     * Creates a new SessionException for the specified message.
     * The message must reference an entry in the system
     * messages.  This constructor should only be used by subclasses
     * of SessionException.
     *                 
     * @param messageCode - code for the exception.
     *                 
     * @see SystemMessage
     */
     SessionException(String messageCode) {
		// The constructor is package-private, so only classes in this package can create
		// instances. The message code is resolved by SystemMessage, not by the exception text.
		super();
		systemMessage =  new SystemMessage(messageCode);
	}

    
    /**
     * Returns the system message for this exception.
     *
     * @return   System message text for this exception.
     *
     * @see SystemMessage
     */
     public SystemMessage getSystemMessage() {
		return systemMessage;
	}
}
