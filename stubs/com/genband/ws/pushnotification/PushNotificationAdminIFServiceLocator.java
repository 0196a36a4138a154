// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.pushnotification;

public class PushNotificationAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.genband.ws.pushnotification.PushNotificationAdminIF getPushNotificationAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.genband.ws.pushnotification.PushNotificationAdminIFStub(portAddress, this);
    }

    public String getPushNotificationAdminServiceWSDDServiceName() {
        return "PushNotificationAdminService";
    }
}
