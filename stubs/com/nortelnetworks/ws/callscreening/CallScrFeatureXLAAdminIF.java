// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callscreening;

/**
 * Unlike a JAX-RPC endpoint interface generated by Axis, this one does not extend java.rmi.Remote,
 * though each method still declares RemoteException.
 */
public interface CallScrFeatureXLAAdminIF {

    void addCallScrFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callscreening.CallScrFeatureXLADO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.callscreening.CallScrFeatureXLADO[] getAllCallScrFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.callscreening.CallTypeNaturalKeyDO[] getAllCallScrFeatureXLACallTypeNames() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.callscreening.CallScrFeatureXLADO getCallScrFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void modifyCallScrFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO arg1, com.nortelnetworks.ws.callscreening.CallScrFeatureXLADO arg2) throws java.rmi.RemoteException;

    void removeCallScrFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO arg1) throws java.rmi.RemoteException;
}
