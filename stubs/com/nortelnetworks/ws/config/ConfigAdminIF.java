// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.config;

public interface ConfigAdminIF {

    com.nortelnetworks.ws.data.config.AddressNaturalKeyDO[] getAllAddressNames() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.config.SIPProfileNaturalKeyDO[] getAllSIPProfiles() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.config.VmgNaturalKeyDO[] getAllVMGs(com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.config.ConfigNodeNaturalKeyDO[] getCTISupportedElementList() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.config.CallSignalingDSCPDO getCallSignalingDscpData() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.config.ECSServerNaturalKeyDO[] getECSs() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.config.ExternalAppMgrNaturalKeyDO[] getExternalAppMgrs() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.config.SipProxyNaturalKeyDO[] getExternalSIPProxies() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.config.HssNaturalKeyDO[] getHssList(com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.config.IcscfNaturalKeyDO[] getIcscfs() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.config.AppMgrNaturalKeyDO[] getListOfAppMgrs() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.config.DomainAliasNaturalKeyDO[] getListOfDomainAliases() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.config.ExchangeServerNaturalKeyDO[] getListOfExchangeServerServers() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.config.ForeignDomainAliasNKDO[] getListOfForeignDomainAliases() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.config.LDAPNaturalKeyDO[] getListOfLdapServers() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.config.MediaPortalNaturalKeyDO[] getListOfMediaPortals() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO[] getListOfSesms() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.config.SmdiServerNaturalKeyDO[] getListOfSmdiServers() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.config.MessagingGatewayNaturalKeyDO[] getMessagingGateways() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.config.SCIMAppMgrNaturalKeyDO[] getSCIMAppMgrs() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.config.ConfigNodeNaturalKeyDO[] getSvcNodeConfigElement() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.config.VmgNaturalKeyDO[] getVMGs() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;
}
