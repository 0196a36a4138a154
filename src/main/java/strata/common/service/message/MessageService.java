package strata.common.service.message;

import java.rmi.RemoteException;
import java.util.HashMap;

import strata.common.service.Service;

/**
 * <b>SystemMessages</b> service. <br/>
 * <p/>
 * <pre>
 *  A SystemMessage holds a system message code and a BOCollection of
 *  SystemMessageParameter objects with the message parameter values - if any.
 *  SystemMessageBuilder.buildSystemMessage(code, value) creates a SystemMessage
 *  with a single parameter.
 *
 *  Passing a SystemMessage into the MessageManager will return the text pattern that
 *  corresponds to the message code that the SystemMessage represents, already
 *  substituted with message parameter values if there are any.
 *  getMessage(SystemMessage msg) uses the locale of the Current Identity;
 *  getMessage(localeString, SystemMessage msg) uses a particular locale.
 * </pre>
 *
 */

public interface
MessageService
    extends Service
{

    /**
     * Retrieves the info for the system message.
     *
     * @param systemMessageCode
     *
     * @return the info for thesystem message.
     *
     * @throws java.rmi.RemoteException if an error occurs calling this method.
     */
    public MessageInfo getMessageInfo(String systemMessageCode)
        throws RemoteException;

    /**
     * Retrieves the info for the system message.
     *
     * @param systemMessageCode
     *
     * @return the info for thesystem message.
     *
     * @throws java.rmi.RemoteException if an error occurs calling this method.
     */
    public MessageInfo getMessageInfo(String requestedLocale, String systemMessageCode)
        throws RemoteException;


    /**
     * Retrieves the info for the provision engine message.
     *
     * @param requestedLocale
     * @param provMsgCode
     *
     * @return the provisonEngine message.
     *
     * @throws java.rmi.RemoteException if an error occurs calling this method.
     */
    public ProvMessage getProvMessage(String requestedLocale, String provMsgCode)
        throws RemoteException;

    /**
     * For each array entry, the first entry of a category in the call inserts a PROV_MSG_D row
     * under requestedLocale. Later entries of the same category run an update on that category
     * instead. Errors are logged, not thrown to the caller.
     */
    public void insertProvMessages(ProvMessage[] provMsgs, String requestedLocale) throws RemoteException;

/**
 * Get the locale map associated with the given locale code
 */
    public HashMap getLocaleMap(String locale) ;    


}
