// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.homelocale;

/**
 * Declares no supertype, while a JAX-RPC service endpoint interface extends java.rmi.Remote, which
 * is why every method here can still declare java.rmi.RemoteException.
 */
public interface HomeLocaleAdminIF {

    com.nortelnetworks.ws.homelocale.HomeCountryDO getDefaultDomainHomeCountry(com.nortelnetworks.ws.common.RootDomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.homelocale.HomeLanguageDO getDefaultDomainHomeLanguage(com.nortelnetworks.ws.common.RootDomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.homelocale.HomeCountryDO[] getDomainHomeCountries(com.nortelnetworks.ws.common.RootDomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.homelocale.HomeLanguageDO[] getDomainHomeLanguages(com.nortelnetworks.ws.common.RootDomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.homelocale.HomeCountryDO[] getSystemHomeCountryList() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.homelocale.HomeLanguageDO[] getSystemHomeLanguageList() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void removeDomainHomeCountries(com.nortelnetworks.ws.common.RootDomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void removeDomainHomeLanguages(com.nortelnetworks.ws.common.RootDomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void setDefaultDomainHomeLocale(com.nortelnetworks.ws.common.RootDomainNaturalKeyDO arg0, com.nortelnetworks.ws.homelocale.HomeLocaleDO arg1) throws java.rmi.RemoteException;

    void setDomainHomeCountries(com.nortelnetworks.ws.common.RootDomainNaturalKeyDO arg0, com.nortelnetworks.ws.homelocale.HomeCountryNaturalKeyDO[] arg1) throws java.rmi.RemoteException;

    void setDomainHomeLanguages(com.nortelnetworks.ws.common.RootDomainNaturalKeyDO arg0, com.nortelnetworks.ws.homelocale.HomeLanguageNaturalKeyDO[] arg1) throws java.rmi.RemoteException;
}
