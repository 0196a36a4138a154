// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.dnnumqual;

public class DNNumQualifierDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.common.NaturalKeyDO privateDN;

    protected com.nortelnetworks.ws.common.NaturalKeyDO privateNQName;

    protected com.nortelnetworks.ws.common.NaturalKeyDO publicDN;

    protected com.nortelnetworks.ws.common.NaturalKeyDO publicNQName;

    public DNNumQualifierDO() {
    }

    public com.nortelnetworks.ws.common.NaturalKeyDO getPrivateDN() {
        return privateDN;
    }

    public com.nortelnetworks.ws.common.NaturalKeyDO getPrivateNQName() {
        return privateNQName;
    }

    public com.nortelnetworks.ws.common.NaturalKeyDO getPublicDN() {
        return publicDN;
    }

    public com.nortelnetworks.ws.common.NaturalKeyDO getPublicNQName() {
        return publicNQName;
    }

    public void setPrivateDN(com.nortelnetworks.ws.dnnumqual.PrivateDNNaturalKeyDO arg0) {
        this.privateDN = arg0;
    }

    public void setPrivateNQName(com.nortelnetworks.ws.data.routing.NumberQualifierNKDO arg0) {
        this.privateNQName = arg0;
    }

    public void setPublicDN(com.nortelnetworks.ws.dnnumqual.PublicDNNaturalKeyDO arg0) {
        this.publicDN = arg0;
    }

    public void setPublicNQName(com.nortelnetworks.ws.data.routing.NumberQualifierNKDO arg0) {
        this.publicNQName = arg0;
    }
}
