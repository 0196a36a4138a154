// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.hunting;

/**
 * Unlike an Axis-generated service interface, which extends java.rmi.Remote, this interface
 * extends no type, so it cannot be passed where a Remote is required.
 */
public interface HuntGroupAdminIF {

    void addAdminToHuntGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.hunting.HuntAdminNaturalKeyDO arg2) throws java.rmi.RemoteException;

    void addAgentToHuntGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.hunting.HuntAgentDO arg2) throws java.rmi.RemoteException;

    void addHuntGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.hunting.HuntGroupDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.hunting.HuntAdminNaturalKeyDO[] getAdminsForHuntGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.hunting.HuntAgentDO[] getAgentsForHuntGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.hunting.HuntGroupDO[] getAllHuntGroupsByDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.core.AlphaTagNaturalKeyDO getAlphaTagForHuntAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.hunting.HuntAliasNaturalKeyDO arg2) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.core.AlphaTagNaturalKeyDO getAlphaTagForHuntDN(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.hunting.HuntDNNaturalKeyDO arg2) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.hunting.HuntGroupDO getHuntGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.hunting.HuntGroupDO getHuntGroupByDN(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.hunting.HuntDNNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.hunting.HuntGroupDO[] getHuntGroupsByAdmin(com.nortelnetworks.ws.hunting.HuntAdminNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.hunting.HuntGroupDO[] getHuntGroupsByAgent(com.nortelnetworks.ws.hunting.HuntAgentNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.SystemSPNaturalKeyDO getProfileForHuntGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void modifyAgentsForHuntGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.hunting.HuntAgentDO[] arg2) throws java.rmi.RemoteException;

    void modifyHuntGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.hunting.HuntGroupDO arg2) throws java.rmi.RemoteException;

    void removeAdminFromHuntGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.hunting.HuntAdminNaturalKeyDO arg2) throws java.rmi.RemoteException;

    void removeAgentFromHuntGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.hunting.HuntAgentNaturalKeyDO arg2) throws java.rmi.RemoteException;

    void removeHuntGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1) throws java.rmi.RemoteException;

    void removeProfileForHuntGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1) throws java.rmi.RemoteException;

    void setAlphaTagsForHuntAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.hunting.HuntAliasDO[] arg2) throws java.rmi.RemoteException;

    void setAlphaTagsForHuntDN(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.hunting.HuntDNDO[] arg2) throws java.rmi.RemoteException;

    void setProfileForHuntGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg2) throws java.rmi.RemoteException;
}
