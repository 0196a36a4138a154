// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1;

public class SaveMessageResponse implements java.io.Serializable {

    protected Object[] listOfMsg;

    protected com.nortelnetworks.ws.data.core.StatusNaturalKeyDO status;

    public SaveMessageResponse() {
    }

    public Object[] getListOfMsg() {
        return listOfMsg;
    }

    public Object getListOfMsg(int arg0) {
        return listOfMsg[arg0];
    }

    public com.nortelnetworks.ws.data.core.StatusNaturalKeyDO getStatus() {
        return status;
    }
}
