// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.passwordpolicy;

public interface PMCPasswordPolicyAdminIF {

    void addPMCPasswordPolicy(com.nortelnetworks.ws.passwordpolicy.PMCPasswordPolicyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.passwordpolicy.PMCPasswordPolicyDO[] getAllPMCPasswordPolicies() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.passwordpolicy.PMCPasswordPolicyDO getPMCPasswordPolicy(com.nortelnetworks.ws.data.core.PasswordPolicyNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.core.PasswordPolicyNaturalKeyDO getPMCPasswordPolicyForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    java.lang.String[] getPasswordMaximumFailedLoginValidValues() throws java.rmi.RemoteException;

    java.lang.String[] getPasswordMinCharactersValidValues() throws java.rmi.RemoteException;

    java.lang.String[] getPasswordMinDigitsValidValues() throws java.rmi.RemoteException;

    java.lang.String[] getPasswordMinLengthValidValues() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void modifyPMCPasswordPolicy(com.nortelnetworks.ws.data.core.PasswordPolicyNaturalKeyDO arg0, com.nortelnetworks.ws.passwordpolicy.PMCPasswordPolicyDO arg1) throws java.rmi.RemoteException;

    void removePMCPasswordPolicy(com.nortelnetworks.ws.data.core.PasswordPolicyNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void setPMCPasswordPolicyForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.PasswordPolicyNaturalKeyDO arg1) throws java.rmi.RemoteException;
}
