/*
 * Declares the emergency-calling admin operations: per-domain and system-wide settings, the valid
 * ANI registration times, and residential and enterprise ERL records that are read and removed by
 * domain and location.
 */
package strata.nortel.service.opi;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.service.Service;
import strata.nortel.service.opi.vo.E911DomainData;
import strata.nortel.service.opi.vo.E911SystemData;
import strata.nortel.service.opi.vo.EnterpriseErl;
import strata.nortel.service.opi.vo.ResidentialErl;

public interface E911AdminService extends Service {
    E911DomainData getEmergencyDomainData(String domainName) throws RemoteException;
    void setEmergencyDomainData(E911DomainData emergencyDomainData, String domainName) throws RemoteException;
    void setEmergencySystemData(E911SystemData emergencySystemData) throws RemoteException;
    E911SystemData getEmergencySystemData() throws RemoteException;
    /**
     * In the implementation, the server's values in seconds come back converted to hours, and the
     * result is null when the server returns no array.
     */
    List<Float> getValidAniRegTimes() throws RemoteException;
    void setResidentialErl(ResidentialErl residentialErl) throws RemoteException;
    void setEnterpriseErl(EnterpriseErl enterpriseErl) throws RemoteException;
    EnterpriseErl getEnterpriseErl(String domain, String location) throws RemoteException;
    ResidentialErl geResidentialErl(String domain, String location) throws RemoteException;
    /**
     * Each entry is written by its own remote call, in list order, and the first failure ends the
     * run with the earlier entries already written.
     */
    void setResidentialErls(List<ResidentialErl> residentialErls) throws RemoteException;
    void setEnterpriseErls(List<EnterpriseErl> enterpriseErls) throws RemoteException;
    void removeResidentialErl(String domain, String location) throws RemoteException;
    void removeEnterpriseErl(String domain, String location) throws RemoteException;
}
