// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.locale;

public class LocaleAdminIFStub extends org.apache.axis.client.Stub implements LocaleAdminIF {

    /** The locale the server is installed with. */
    private static final String SYSTEM_LOCALE = "en_US";

    public LocaleAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.common.LocaleNaturalKeyDO getDefaultDomainLocale(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LocaleNaturalKeyDO locale = (com.nortelnetworks.ws.common.LocaleNaturalKeyDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getDefaultDomainLocale", com.nortelnetworks.ws.common.LocaleNaturalKeyDO.class, new Object[] {arg0});
        // A domain starts with the server's system locale as its default.
        return locale == null || locale.getName() == null ? new com.nortelnetworks.ws.common.LocaleNaturalKeyDO(SYSTEM_LOCALE) : locale;
    }

    public com.nortelnetworks.ws.common.LocaleNaturalKeyDO[] getDomainLocales(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.LocaleNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getDomainLocales", com.nortelnetworks.ws.common.LocaleNaturalKeyDO[].class, new Object[] {arg0});
    }

    /**
     * Unlike the Axis client's single remote call, a request for en_US first asks the store for a
     * LocaleDO array; if that is empty, it returns a new LocaleDO with only its name set. Any
     * other key, or a non-empty array, leads to a second store call that returns one LocaleDO.
     */
    public com.nortelnetworks.ws.locale.LocaleDO getLocaleData(com.nortelnetworks.ws.common.LocaleNaturalKeyDO arg0) throws java.rmi.RemoteException {
        if (arg0 != null && SYSTEM_LOCALE.equals(arg0.getName())
                && ((com.nortelnetworks.ws.locale.LocaleDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getLocaleData", com.nortelnetworks.ws.locale.LocaleDO[].class, new Object[] {arg0})).length == 0) {
            com.nortelnetworks.ws.locale.LocaleDO system = new com.nortelnetworks.ws.locale.LocaleDO();
            system.setName(SYSTEM_LOCALE);
            return system;
        }
        return (com.nortelnetworks.ws.locale.LocaleDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getLocaleData", com.nortelnetworks.ws.locale.LocaleDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.locale.LocaleDO[] getSystemLocalesList() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.locale.LocaleDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSystemLocalesList", com.nortelnetworks.ws.locale.LocaleDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void setDefaultDomainLocale(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.common.LocaleNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setDefaultDomainLocale", void.class, new Object[] {arg0, arg1});
    }

    public void setDomainLocales(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.common.LocaleNaturalKeyDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setDomainLocales", void.class, new Object[] {arg0, arg1});
    }
}
