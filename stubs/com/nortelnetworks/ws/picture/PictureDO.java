// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.picture;

public class PictureDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.picture.ContentTypeNaturalKeyDO contentType;

    protected byte[] picture;

    public PictureDO() {
    }

    public com.nortelnetworks.ws.picture.ContentTypeNaturalKeyDO getContentType() {
        return contentType;
    }

    public byte[] getPicture() {
        return picture;
    }

    public void setContentType(com.nortelnetworks.ws.picture.ContentTypeNaturalKeyDO arg0) {
        this.contentType = arg0;
    }

    public void setPicture(byte[] arg0) {
        this.picture = arg0;
    }
}
