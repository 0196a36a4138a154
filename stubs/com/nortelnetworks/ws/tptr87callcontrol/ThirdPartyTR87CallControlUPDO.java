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
}
