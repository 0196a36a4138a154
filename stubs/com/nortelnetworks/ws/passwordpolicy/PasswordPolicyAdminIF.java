// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.passwordpolicy;

public interface PasswordPolicyAdminIF {

    com.nortelnetworks.ws.passwordpolicy.PasswordPolicyDO[] getAllPasswordPolicies() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.passwordpolicy.PasswordPolicyDO getPasswordPolicy(com.nortelnetworks.ws.data.core.PasswordPolicyNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;
}
