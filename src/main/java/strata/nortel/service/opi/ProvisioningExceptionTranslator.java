package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.ExceptionParms;
import com.nortelnetworks.ws.common.ParmsList;
import com.nortelnetworks.ws.common.ProvisioningException;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.service.APIException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.message.MessageService;
import strata.common.service.message.ProvMessage;
import strata.common.service.session.Session;

public class ProvisioningExceptionTranslator {

    /**
     * Transform a ProvisioningException into something more
     * user-friendly. Note that the single-parameter version of this leverages
     * current Session information to provide a default locale.
     * <p>
     */
    public static APIException getAPIException(ProvisioningException pe) {
        // The session identity's locale wins; the USERS_LOCALE session attribute is used only when
        // that locale is null.
        String locale = Session.getCurrentIdentity().getLocale();
        if (locale == null) {
            locale = (String) Session.getCurrentSession().getAttribute("USERS_LOCALE");
        }
        return ProvisioningExceptionTranslator.getAPIException(locale, pe.getErrorCode(), pe);
    }

    /**
     * Transform a ProvisioningException into something more
     * user-friendly
     * <p>
     */
    public static APIException getAPIException(String locale, ProvisioningException pe) {
        return ProvisioningExceptionTranslator.getAPIException(locale, pe.getErrorCode(), pe);
    }

    /**
     * Transform a ProvisioningException into a nicer APIException.
     * If at any point an exception happens, return the data we have so far.
     * 
     * @param sysMsgCode - the internal message code
     * @param pe - the original ProvisioningException
     * @return ApiException - A set of (hopefully) more useful information
     */
    private static APIException getAPIException(String locale, String sysMsgCode, ProvisioningException pe) {
        ProvMessage pm = null;
        APIException except = null;
        try {
            // See if there's a message
            MessageService ms = ProvisioningExceptionTranslator.getMessageService();
            pm = (ms == null) ? null : ms.getProvMessage(locale, sysMsgCode);
            if (pm != null) {
                pm.parms = ProvisioningExceptionTranslator.getParams(pe);
                except = new APIException(pm.getMessage(), pe.getMessage1(),sysMsgCode);
                // The stack trace of the provider exception is kept so logs point at the original
                // failure.
                except.setStackTrace(pe.getStackTrace());
                return except;
            }
        } catch (RemoteException e) {
            except = new APIException(e.getMessage());
            except.setStackTrace(e.getStackTrace());
            return except;
        }
        // We know we have no *client visible* messages IF we hit this code..
        // so we're going to have to exception something.
        if (pe != null) {
            // Without a client visible message, the raw provider message, code and detail are
            // passed through.
            except = new APIException(pe.getMessage1());
            except.setMsgCode(pe.getErrorCode());
            except.setDetails(pe.getMessage());
            except.setStackTrace(pe.getStackTrace());
        } else {
            except = new APIException(sysMsgCode);
        }
        return except;
    }

    /**
     * Get ParmList for the provisioning exception
     * @param pe ProvisioningException
     * @return String[]
     */
    private static String[] getParams(ProvisioningException pe) {
        ExceptionParms ep = pe.getParms();
        if (ep != null) {
            ParmsList[] pl = ep.getExceptionParms();
            String[] str = null ;
            String[] retval = null;
            ArrayList<String> parms = new ArrayList<String>();
            for (int i = 0; i < pl.length; i++) {
                str = pl[i].getParmsList();
                for (int ii = 0; ii < str.length; ii++) {
                    parms.add(str[ii]);
                }
            }
            retval =new String[parms.size()];
            for(int it = 0 ;it<parms.size();it++){
                retval[it] = parms.get(it) ;
            }
            return retval;
        }
        return null;
    }

    /**
     * Returns null when the service cannot be obtained; the failure is only logged.
     */
    public static MessageService getMessageService() {
        try {
            return (MessageService) StrataClient.getService("Message");
        } catch (Exception e) {
            Log.error(e, "Cannot get message service");
            return null;
        }
    }

    /**
     * Same locale resolution as getAPIException; returns the lookup error's message when the
     * message service call fails.
     */
    public static String getProvisioningExceptionMessage(ProvisioningException pe) {
        String locale = Session.getCurrentIdentity().getLocale();
        if (locale == null) {
            locale = (String) Session.getCurrentSession().getAttribute("USERS_LOCALE");
        }
        ProvMessage pm = null;
        try {
            MessageService ms = ProvisioningExceptionTranslator.getMessageService();
            pm = (ms == null) ? null : ms.getProvMessage(locale, pe.getErrorCode());
            if (pm == null) {
                return pe.getMessage1();
            }
            pm.parms = getParams(pe);
            return pm.getMessage();
        } catch (RemoteException e) {
            return e.getMessage();
        }
    }

}
