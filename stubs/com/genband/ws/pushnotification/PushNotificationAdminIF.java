// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.pushnotification;

public interface PushNotificationAdminIF {

    com.genband.ws.pushnotification.PushNotificationSystemDO getSystemData() throws java.rmi.RemoteException;

    com.genband.ws.pushnotification.PushNotificationUserProfileDO getUserProfile(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void setSystemData(com.genband.ws.pushnotification.PushNotificationSystemDO arg0) throws java.rmi.RemoteException;

    void setUserProfile(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.genband.ws.pushnotification.PushNotificationUserProfileDO arg1) throws java.rmi.RemoteException;
}
