// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.videodata;

public class VideoDataAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.videodata.VideoDataAdminIF getVideoDataAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.videodata.VideoDataAdminIFStub(portAddress, this);
    }

    public String getVideoDataAdminServiceWSDDServiceName() {
        return "VideoDataAdminService";
    }
}
