// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.dnnumqual;

public interface DNNumQualifierAdminIF {

    com.nortelnetworks.ws.dnnumqual.DNNumQualifierDO getDNandNQforUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void setDNandNQforUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.dnnumqual.DNNumQualifierDO arg1) throws java.rmi.RemoteException;
}
