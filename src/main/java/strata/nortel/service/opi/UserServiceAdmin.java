/*
 * Declares how to turn one user's named services on and off and how to test whether a service is
 * enabled. The switch is given as a SwitchSummary rather than a key, and ProvisioningException
 * reaches callers unconverted.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.ProvisioningException;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.common.service.Service;

public abstract interface UserServiceAdmin extends Service
{
	 void addServiceForUser(String username, SwitchSummary a2Summary, String service) throws ProvisioningException, RemoteException;
	 void removeServiceFromUser(String username, SwitchSummary a2Summary, String service) throws ProvisioningException, RemoteException ;
	 boolean isServiceEnabled(String userName, SwitchSummary a2Summary, String serviceName) throws ProvisioningException, RemoteException;
}
