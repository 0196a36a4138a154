// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.pushnotification;

/**
 * Each method in this stub passes its own name, its return type and its arguments to
 * LoopbackStore.call and casts any result to the declared type. A generated Axis stub instead
 * builds an Axis Call and sends a SOAP request to cachedEndpoint.
 */
public class PushNotificationAdminIFStub extends org.apache.axis.client.Stub implements PushNotificationAdminIF {

    public PushNotificationAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.genband.ws.pushnotification.PushNotificationSystemDO getSystemData() throws java.rmi.RemoteException {
        return (com.genband.ws.pushnotification.PushNotificationSystemDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSystemData", com.genband.ws.pushnotification.PushNotificationSystemDO.class, new Object[] {});
    }

    public com.genband.ws.pushnotification.PushNotificationUserProfileDO getUserProfile(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.genband.ws.pushnotification.PushNotificationUserProfileDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUserProfile", com.genband.ws.pushnotification.PushNotificationUserProfileDO.class, new Object[] {arg0});
    }

    public void setSystemData(com.genband.ws.pushnotification.PushNotificationSystemDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setSystemData", void.class, new Object[] {arg0});
    }

    public void setUserProfile(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.genband.ws.pushnotification.PushNotificationUserProfileDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setUserProfile", void.class, new Object[] {arg0, arg1});
    }
}
