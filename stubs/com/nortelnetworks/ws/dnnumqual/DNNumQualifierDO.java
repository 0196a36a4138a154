// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.dnnumqual;

public class DNNumQualifierDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.dnnumqual.PrivateDNNaturalKeyDO privateDN;

    protected com.nortelnetworks.ws.data.routing.NumberQualifierNKDO privateNQName;

    protected com.nortelnetworks.ws.dnnumqual.PublicDNNaturalKeyDO publicDN;

    protected com.nortelnetworks.ws.data.routing.NumberQualifierNKDO publicNQName;

    public DNNumQualifierDO() {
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

    public boolean equals(Object obj) {
        if (!(obj instanceof DNNumQualifierDO)) {
            return false;
        }
        DNNumQualifierDO other = (DNNumQualifierDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, privateDN, privateNQName, publicDN, publicNQName}, new Object[] {other.matchCriteriaNumber, other.privateDN, other.privateNQName, other.publicDN, other.publicNQName});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, privateDN, privateNQName, publicDN, publicNQName});
    }
}
