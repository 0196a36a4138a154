// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.tptr87callcontrol;

public class ThirdPartyTR87CallControlUPDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.tptr87callcontrol.ThirdPartyTR87IdentifierNKDO identifierName;

    public ThirdPartyTR87CallControlUPDO() {
    }

    public com.nortelnetworks.ws.tptr87callcontrol.ThirdPartyTR87IdentifierNKDO getIdentifierName() {
        return identifierName;
    }

    public void setIdentifierName(com.nortelnetworks.ws.tptr87callcontrol.ThirdPartyTR87IdentifierNKDO arg0) {
        this.identifierName = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ThirdPartyTR87CallControlUPDO)) {
            return false;
        }
        ThirdPartyTR87CallControlUPDO other = (ThirdPartyTR87CallControlUPDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, identifierName}, new Object[] {other.matchCriteriaNumber, other.identifierName});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, identifierName});
    }
}
