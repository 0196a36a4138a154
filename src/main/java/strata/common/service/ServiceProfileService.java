/*
 * Service contract for pushing changed domain and switch configuration attributes. Only the domain
 * update declares RemoteException.
 */
package strata.common.service;

import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;

public interface ServiceProfileService extends Service {
    public void updateDomainConfigAttributes(SwitchSummary domain, String[] changedAttributes, SystemSPNaturalKeyDO switchSPKey) throws RemoteException;
    public void updateSwitchConfigAttributes(String propertyCode, boolean isEnabled, Integer usageStat);
}
