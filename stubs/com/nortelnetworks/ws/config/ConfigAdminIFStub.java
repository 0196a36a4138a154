// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.config;

/**
 * Each operation passes its own name, the type it expects back and its arguments to
 * com.nortelnetworks.ws.common.LoopbackStore.call, then casts the result, so nothing goes over the
 * network. A generated Axis stub instead builds an org.apache.axis.client.Call and sends each
 * operation as a SOAP request to the endpoint given to the constructor.
 */
public class ConfigAdminIFStub extends org.apache.axis.client.Stub implements ConfigAdminIF {

    public ConfigAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.data.config.AddressNaturalKeyDO[] getAllAddressNames() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.config.AddressNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllAddressNames", com.nortelnetworks.ws.data.config.AddressNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.data.config.SIPProfileNaturalKeyDO[] getAllSIPProfiles() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.config.SIPProfileNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllSIPProfiles", com.nortelnetworks.ws.data.config.SIPProfileNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.data.config.VmgNaturalKeyDO[] getAllVMGs(com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.config.VmgNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllVMGs", com.nortelnetworks.ws.data.config.VmgNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.data.config.ConfigNodeNaturalKeyDO[] getCTISupportedElementList() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.config.ConfigNodeNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getCTISupportedElementList", com.nortelnetworks.ws.data.config.ConfigNodeNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.data.config.CallSignalingDSCPDO getCallSignalingDscpData() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.config.CallSignalingDSCPDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getCallSignalingDscpData", com.nortelnetworks.ws.data.config.CallSignalingDSCPDO.class, new Object[] {});
    }

    public com.nortelnetworks.ws.data.config.ECSServerNaturalKeyDO[] getECSs() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.config.ECSServerNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getECSs", com.nortelnetworks.ws.data.config.ECSServerNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.data.config.ExternalAppMgrNaturalKeyDO[] getExternalAppMgrs() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.config.ExternalAppMgrNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getExternalAppMgrs", com.nortelnetworks.ws.data.config.ExternalAppMgrNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.data.config.SipProxyNaturalKeyDO[] getExternalSIPProxies() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.config.SipProxyNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getExternalSIPProxies", com.nortelnetworks.ws.data.config.SipProxyNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.data.config.HssNaturalKeyDO[] getHssList(com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.config.HssNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getHssList", com.nortelnetworks.ws.data.config.HssNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.data.config.IcscfNaturalKeyDO[] getIcscfs() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.config.IcscfNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getIcscfs", com.nortelnetworks.ws.data.config.IcscfNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.data.config.AppMgrNaturalKeyDO[] getListOfAppMgrs() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.config.AppMgrNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getListOfAppMgrs", com.nortelnetworks.ws.data.config.AppMgrNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.data.config.DomainAliasNaturalKeyDO[] getListOfDomainAliases() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.config.DomainAliasNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getListOfDomainAliases", com.nortelnetworks.ws.data.config.DomainAliasNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.data.config.ExchangeServerNaturalKeyDO[] getListOfExchangeServerServers() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.config.ExchangeServerNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getListOfExchangeServerServers", com.nortelnetworks.ws.data.config.ExchangeServerNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.data.config.ForeignDomainAliasNKDO[] getListOfForeignDomainAliases() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.config.ForeignDomainAliasNKDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getListOfForeignDomainAliases", com.nortelnetworks.ws.data.config.ForeignDomainAliasNKDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.data.config.LDAPNaturalKeyDO[] getListOfLdapServers() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.config.LDAPNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getListOfLdapServers", com.nortelnetworks.ws.data.config.LDAPNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.data.config.MediaPortalNaturalKeyDO[] getListOfMediaPortals() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.config.MediaPortalNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getListOfMediaPortals", com.nortelnetworks.ws.data.config.MediaPortalNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO[] getListOfSesms() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getListOfSesms", com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.data.config.SmdiServerNaturalKeyDO[] getListOfSmdiServers() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.config.SmdiServerNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getListOfSmdiServers", com.nortelnetworks.ws.data.config.SmdiServerNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.data.config.MessagingGatewayNaturalKeyDO[] getMessagingGateways() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.config.MessagingGatewayNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getMessagingGateways", com.nortelnetworks.ws.data.config.MessagingGatewayNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.data.config.SCIMAppMgrNaturalKeyDO[] getSCIMAppMgrs() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.config.SCIMAppMgrNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSCIMAppMgrs", com.nortelnetworks.ws.data.config.SCIMAppMgrNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.data.config.ConfigNodeNaturalKeyDO[] getSvcNodeConfigElement() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.config.ConfigNodeNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSvcNodeConfigElement", com.nortelnetworks.ws.data.config.ConfigNodeNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.data.config.VmgNaturalKeyDO[] getVMGs() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.config.VmgNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getVMGs", com.nortelnetworks.ws.data.config.VmgNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }
}
