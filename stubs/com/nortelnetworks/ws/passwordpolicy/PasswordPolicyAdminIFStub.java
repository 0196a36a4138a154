// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.passwordpolicy;

/**
 * Operations go to LoopbackStore.call; an Axis-generated stub would send SOAP requests to the
 * endpoint.
 */
public class PasswordPolicyAdminIFStub extends org.apache.axis.client.Stub implements PasswordPolicyAdminIF {

    public PasswordPolicyAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.passwordpolicy.PasswordPolicyDO[] getAllPasswordPolicies() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.passwordpolicy.PasswordPolicyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllPasswordPolicies", com.nortelnetworks.ws.passwordpolicy.PasswordPolicyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.passwordpolicy.PasswordPolicyDO getPasswordPolicy(com.nortelnetworks.ws.data.core.PasswordPolicyNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.passwordpolicy.PasswordPolicyDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getPasswordPolicy", com.nortelnetworks.ws.passwordpolicy.PasswordPolicyDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }
}
