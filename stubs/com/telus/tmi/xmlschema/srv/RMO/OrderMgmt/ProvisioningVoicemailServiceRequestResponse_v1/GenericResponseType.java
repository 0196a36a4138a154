// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1;

public class GenericResponseType implements java.io.Serializable {

    protected com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ParameterType[] listOfMsg;

    protected com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ProcessStatusType status;

    public GenericResponseType() {
    }

    public com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ParameterType[] getListOfMsg() {
        return listOfMsg;
    }

    public com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ProcessStatusType getStatus() {
        return status;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof GenericResponseType)) {
            return false;
        }
        GenericResponseType other = (GenericResponseType) obj;
        return java.util.Arrays.deepEquals(new Object[] {listOfMsg, status}, new Object[] {other.listOfMsg, other.status});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {listOfMsg, status});
    }
}
