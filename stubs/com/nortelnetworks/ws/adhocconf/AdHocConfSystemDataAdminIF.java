// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.adhocconf;

public interface AdHocConfSystemDataAdminIF {

    com.nortelnetworks.ws.adhocconf.AdHocConfSystemDataDO getAdHocConfSystemData() throws java.rmi.RemoteException;

    void setAdHocConfSystemData(com.nortelnetworks.ws.adhocconf.AdHocConfSystemDataDO arg0) throws java.rmi.RemoteException;
}
