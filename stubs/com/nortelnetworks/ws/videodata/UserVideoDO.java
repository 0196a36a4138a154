// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.videodata;

public class UserVideoDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.videodata.CodecNaturalKeyDO preferredCodec;

    public UserVideoDO() {
    }

    public com.nortelnetworks.ws.videodata.CodecNaturalKeyDO getPreferredCodec() {
        return preferredCodec;
    }

    public void setPreferredCodec(com.nortelnetworks.ws.videodata.CodecNaturalKeyDO arg0) {
        this.preferredCodec = arg0;
    }
}
