// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ucd;

public interface UCDAdminIF {

    void activateUCDGroupRoutes(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.ucd.PilotDNRouteNaturalKeyDO[] arg2) throws java.rmi.RemoteException;

    void addAgentToUCDGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.ucd.UCDAgentNaturalKeyDO arg2) throws java.rmi.RemoteException;

    void addUCDGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.ucd.UCDGroupDO arg1) throws java.rmi.RemoteException;

    void addUCDGroupRoute(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.ucd.PilotDNRouteDO arg2) throws java.rmi.RemoteException;

    void assignAdminToUCDGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.ucd.UCDAdminNaturalKeyDO arg2) throws java.rmi.RemoteException;

    void deactivateUCDGroupRoutes(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.ucd.PilotDNRouteNaturalKeyDO[] arg2) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.ucd.UCDAdminNaturalKeyDO[] getAdminsForUCDGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.ucd.UCDAgentDO[] getAgentsForUCDGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.ucd.UCDGroupDO[] getAllUCDGroupsByDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.SystemSPNaturalKeyDO getProfileForUCDGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.ucd.UCDAgentDO getUCDAgentsStatus(com.nortelnetworks.ws.ucd.UCDAgentNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.ucd.UCDGroupDO getUCDGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.ucd.UCDGroupDO getUCDGroupByAgent(com.nortelnetworks.ws.ucd.UCDAgentNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.ucd.UCDGroupDO getUCDGroupByDN(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.ucd.UCDDNNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.ucd.UCDQueueStatusDO getUCDGroupQueueStatus(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.ucd.PilotDNRouteDO getUCDGroupRoute(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.ucd.PilotDNRouteNaturalKeyDO arg2) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.ucd.PilotDNRouteDO[] getUCDGroupRoutes(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.ucd.UCDGroupDO[] getUCDGroupsByAdmin(com.nortelnetworks.ws.ucd.UCDAdminNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void modifyUCDGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.ucd.UCDGroupDO arg2) throws java.rmi.RemoteException;

    void modifyUCDGroupRoute(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.ucd.PilotDNRouteNaturalKeyDO arg2, com.nortelnetworks.ws.ucd.PilotDNRouteDO arg3) throws java.rmi.RemoteException;

    void removeAdminFromUCDGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.ucd.UCDAdminNaturalKeyDO arg2) throws java.rmi.RemoteException;

    void removeAgentFromUCDGroup(com.nortelnetworks.ws.ucd.UCDAgentNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void removeUCDGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1) throws java.rmi.RemoteException;

    void removeUCDGroupRoute(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.ucd.PilotDNRouteNaturalKeyDO arg2) throws java.rmi.RemoteException;

    void reorderUCDGroupRoutes(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.ucd.PilotDNRouteNaturalKeyDO[] arg2) throws java.rmi.RemoteException;

    void setAlphaTagsForUCDAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.ucd.UCDAliasDO[] arg2) throws java.rmi.RemoteException;

    void setAlphaTagsForUCDDN(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.ucd.UCDDNDO[] arg2) throws java.rmi.RemoteException;

    void setProfileForUCDGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg2) throws java.rmi.RemoteException;

    void setUCDGroupAgentStatus(com.nortelnetworks.ws.ucd.UCDAgentNaturalKeyDO arg0, com.nortelnetworks.ws.ucd.UCDAgentDO arg1) throws java.rmi.RemoteException;

    void setUCDGroupQueueStatus(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.ucd.UCDQueueStatusDO arg2) throws java.rmi.RemoteException;
}
