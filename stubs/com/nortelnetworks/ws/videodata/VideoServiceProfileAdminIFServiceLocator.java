// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.videodata;

public class VideoServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.videodata.VideoServiceProfileAdminIF getVideoSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.videodata.VideoServiceProfileAdminIFStub(portAddress, this);
    }

    public String getVideoSPAdminServiceWSDDServiceName() {
        return "VideoSPAdminService";
    }
}
