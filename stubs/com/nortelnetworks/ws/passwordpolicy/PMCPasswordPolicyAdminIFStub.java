// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.passwordpolicy;

/**
 * Each operation goes to LoopbackStore.call with its name, return class and argument array; an
 * Axis-generated stub would send a SOAP request to the endpoint instead. Void operations such as
 * add, modify and remove pass void.class and ignore the result.
 */
public class PMCPasswordPolicyAdminIFStub extends org.apache.axis.client.Stub implements PMCPasswordPolicyAdminIF {

    public PMCPasswordPolicyAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addPMCPasswordPolicy(com.nortelnetworks.ws.passwordpolicy.PMCPasswordPolicyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addPMCPasswordPolicy", void.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.passwordpolicy.PMCPasswordPolicyDO[] getAllPMCPasswordPolicies() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.passwordpolicy.PMCPasswordPolicyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllPMCPasswordPolicies", com.nortelnetworks.ws.passwordpolicy.PMCPasswordPolicyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.passwordpolicy.PMCPasswordPolicyDO getPMCPasswordPolicy(com.nortelnetworks.ws.data.core.PasswordPolicyNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.passwordpolicy.PMCPasswordPolicyDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getPMCPasswordPolicy", com.nortelnetworks.ws.passwordpolicy.PMCPasswordPolicyDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.data.core.PasswordPolicyNaturalKeyDO getPMCPasswordPolicyForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.core.PasswordPolicyNaturalKeyDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getPMCPasswordPolicyForDomain", com.nortelnetworks.ws.data.core.PasswordPolicyNaturalKeyDO.class, new Object[] {arg0});
    }

    public java.lang.String[] getPasswordMaximumFailedLoginValidValues() throws java.rmi.RemoteException {
        return (java.lang.String[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getPasswordMaximumFailedLoginValidValues", java.lang.String[].class, new Object[] {});
    }

    public java.lang.String[] getPasswordMinCharactersValidValues() throws java.rmi.RemoteException {
        return (java.lang.String[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getPasswordMinCharactersValidValues", java.lang.String[].class, new Object[] {});
    }

    public java.lang.String[] getPasswordMinDigitsValidValues() throws java.rmi.RemoteException {
        return (java.lang.String[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getPasswordMinDigitsValidValues", java.lang.String[].class, new Object[] {});
    }

    public java.lang.String[] getPasswordMinLengthValidValues() throws java.rmi.RemoteException {
        return (java.lang.String[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getPasswordMinLengthValidValues", java.lang.String[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void modifyPMCPasswordPolicy(com.nortelnetworks.ws.data.core.PasswordPolicyNaturalKeyDO arg0, com.nortelnetworks.ws.passwordpolicy.PMCPasswordPolicyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyPMCPasswordPolicy", void.class, new Object[] {arg0, arg1});
    }

    public void removePMCPasswordPolicy(com.nortelnetworks.ws.data.core.PasswordPolicyNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removePMCPasswordPolicy", void.class, new Object[] {arg0});
    }

    public void setPMCPasswordPolicyForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.PasswordPolicyNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setPMCPasswordPolicyForDomain", void.class, new Object[] {arg0, arg1});
    }
}
