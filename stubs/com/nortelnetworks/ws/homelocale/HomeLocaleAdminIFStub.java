// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.homelocale;

/**
 * Each operation passes its name, expected return type and arguments to LoopbackStore.call, so no
 * SOAP request is built or sent here, unlike an Axis-generated stub, which creates a Call, sets
 * the operation and invokes it over HTTP at cachedEndpoint.
 */
public class HomeLocaleAdminIFStub extends org.apache.axis.client.Stub implements HomeLocaleAdminIF {

    /**
     * Only stores the endpoint and the service, creating a new Axis Service when none is given,
     * whereas an Axis-generated constructor also registers the type mappings for its data objects.
     */
    public HomeLocaleAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * Nothing checks that cachedEndpoint is set, where an Axis-generated method throws
     * NoEndPointException when it is null.
     */
    public com.nortelnetworks.ws.homelocale.HomeCountryDO getDefaultDomainHomeCountry(com.nortelnetworks.ws.common.RootDomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.homelocale.HomeCountryDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getDefaultDomainHomeCountry", com.nortelnetworks.ws.homelocale.HomeCountryDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.homelocale.HomeLanguageDO getDefaultDomainHomeLanguage(com.nortelnetworks.ws.common.RootDomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.homelocale.HomeLanguageDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getDefaultDomainHomeLanguage", com.nortelnetworks.ws.homelocale.HomeLanguageDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.homelocale.HomeCountryDO[] getDomainHomeCountries(com.nortelnetworks.ws.common.RootDomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.homelocale.HomeCountryDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getDomainHomeCountries", com.nortelnetworks.ws.homelocale.HomeCountryDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.homelocale.HomeLanguageDO[] getDomainHomeLanguages(com.nortelnetworks.ws.common.RootDomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.homelocale.HomeLanguageDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getDomainHomeLanguages", com.nortelnetworks.ws.homelocale.HomeLanguageDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.homelocale.HomeCountryDO[] getSystemHomeCountryList() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.homelocale.HomeCountryDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSystemHomeCountryList", com.nortelnetworks.ws.homelocale.HomeCountryDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.homelocale.HomeLanguageDO[] getSystemHomeLanguageList() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.homelocale.HomeLanguageDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSystemHomeLanguageList", com.nortelnetworks.ws.homelocale.HomeLanguageDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void removeDomainHomeCountries(com.nortelnetworks.ws.common.RootDomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeDomainHomeCountries", void.class, new Object[] {arg0});
    }

    public void removeDomainHomeLanguages(com.nortelnetworks.ws.common.RootDomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeDomainHomeLanguages", void.class, new Object[] {arg0});
    }

    public void setDefaultDomainHomeLocale(com.nortelnetworks.ws.common.RootDomainNaturalKeyDO arg0, com.nortelnetworks.ws.homelocale.HomeLocaleDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setDefaultDomainHomeLocale", void.class, new Object[] {arg0, arg1});
    }

    public void setDomainHomeCountries(com.nortelnetworks.ws.common.RootDomainNaturalKeyDO arg0, com.nortelnetworks.ws.homelocale.HomeCountryNaturalKeyDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setDomainHomeCountries", void.class, new Object[] {arg0, arg1});
    }

    public void setDomainHomeLanguages(com.nortelnetworks.ws.common.RootDomainNaturalKeyDO arg0, com.nortelnetworks.ws.homelocale.HomeLanguageNaturalKeyDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setDomainHomeLanguages", void.class, new Object[] {arg0, arg1});
    }
}
