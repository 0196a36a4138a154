// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.videocollaboration;

public class VideoCollabAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.genband.ws.videocollaboration.VideoCollabAdminIF getVideoCollabAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.genband.ws.videocollaboration.VideoCollabAdminIFStub(portAddress, this);
    }

    public String getVideoCollabAdminServiceWSDDServiceName() {
        return "VideoCollabAdminService";
    }
}
