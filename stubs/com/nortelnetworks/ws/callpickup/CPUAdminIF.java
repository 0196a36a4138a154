// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callpickup;

public interface CPUAdminIF {

    void addAgentToCPUGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO arg1, com.nortelnetworks.ws.callpickup.CPUAgentNaturalKeyDO arg2) throws java.rmi.RemoteException;

    void addCPUGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUGroupDO arg1) throws java.rmi.RemoteException;

    void assignAdminToCPUGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO arg1, com.nortelnetworks.ws.callpickup.CPUAdminNaturalKeyDO arg2) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.callpickup.CPUAdminNaturalKeyDO[] getAdminsForCPUGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.callpickup.CPUAgentNaturalKeyDO[] getAgentsForCPUGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO[] getAllCPUGroupNamesByDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.callpickup.CPUGroupDO[] getAllCPUGroupsByDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.callpickup.CPUAgentStatusDO[] getCPUAgentStatusByGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.callpickup.CPUGroupDO getCPUGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.callpickup.CPUGroupDO getCPUGroupByDN(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUDNNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.callpickup.CPUGroupDO[] getCPUGroupsByAdmin(com.nortelnetworks.ws.callpickup.CPUAdminNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.callpickup.CPUGroupDO[] getCPUGroupsByAgent(com.nortelnetworks.ws.callpickup.CPUAgentNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.SystemSPNaturalKeyDO getProfileForGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void modifyCPUGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO arg1, com.nortelnetworks.ws.callpickup.CPUGroupDO arg2) throws java.rmi.RemoteException;

    void removeAdminFromCPUGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO arg1, com.nortelnetworks.ws.callpickup.CPUAdminNaturalKeyDO arg2) throws java.rmi.RemoteException;

    void removeAgentFromCPUGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO arg1, com.nortelnetworks.ws.callpickup.CPUAgentNaturalKeyDO arg2) throws java.rmi.RemoteException;

    void removeCPUGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO arg1) throws java.rmi.RemoteException;

    void setProfileForGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO arg1, com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg2) throws java.rmi.RemoteException;
}
