// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.webcollaboration;

public class WebCollabDomainDataDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    public WebCollabDomainDataDO() {
    }
}
