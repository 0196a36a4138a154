// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.sopi.user;

public interface UserSvcPkgMgr {

    com.nortelnetworks.ims.sopi.ServicePackage getUserServicePackage(java.lang.String arg0) throws java.rmi.RemoteException;
}
