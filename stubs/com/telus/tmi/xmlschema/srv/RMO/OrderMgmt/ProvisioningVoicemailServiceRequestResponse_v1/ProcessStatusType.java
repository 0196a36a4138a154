// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1;

public class ProcessStatusType implements java.io.Serializable {

    private String value;

    protected ProcessStatusType(String value) {
        this.value = value;
    }

    public static final ProcessStatusType SUCCESS = new ProcessStatusType("SUCCESS");

    public String toString() {
        return value;
    }

    public String getValue() {
        return value;
    }
}
