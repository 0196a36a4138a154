// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.interopprofile;

public interface InteropProfileAdminIF {

    com.nortelnetworks.ws.interopprofile.InteropProfileDO[] getAllInteropProfiles() throws java.rmi.RemoteException;
}
