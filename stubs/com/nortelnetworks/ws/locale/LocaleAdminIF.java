// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.locale;

public interface LocaleAdminIF {

    com.nortelnetworks.ws.common.LocaleNaturalKeyDO getDefaultDomainLocale(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.LocaleNaturalKeyDO[] getDomainLocales(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.locale.LocaleDO getLocaleData(com.nortelnetworks.ws.common.LocaleNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.locale.LocaleDO[] getSystemLocalesList() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void setDefaultDomainLocale(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.common.LocaleNaturalKeyDO arg1) throws java.rmi.RemoteException;

    void setDomainLocales(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.common.LocaleNaturalKeyDO[] arg1) throws java.rmi.RemoteException;
}
