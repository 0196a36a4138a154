/*
 * Declares one call that applies a group action as a switch update, which may fail with
 * unavailability, interruption, timeout, provisioning or remote errors.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;

import java.rmi.RemoteException;

import strata.common.bo.GroupAction;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Timeout;

public interface ExecutableGroupType {

    void processSwitchUpdate(GroupAction action) throws SwitchUnavailable,
	    InterruptedException, Timeout, ProvisioningException,
	    RemoteException;

}
