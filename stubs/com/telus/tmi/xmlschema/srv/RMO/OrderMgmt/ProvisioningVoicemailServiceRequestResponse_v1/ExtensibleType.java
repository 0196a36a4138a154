// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1;

public class ExtensibleType implements java.io.Serializable {

    protected Object[] groupParameter;

    protected Object[] parameter;

    public ExtensibleType() {
    }

    public ExtensibleType(com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericParameterGroup[] arg0, com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ParameterType[] arg1) {
    }

    public Object[] getGroupParameter() {
        return groupParameter;
    }

    public com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericParameterGroup getGroupParameter(int arg0) {
        return null;
    }

    public Object[] getParameter() {
        return parameter;
    }

    public com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ParameterType getParameter(int arg0) {
        return null;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ExtensibleType)) {
            return false;
        }
        ExtensibleType other = (ExtensibleType) obj;
        return java.util.Arrays.deepEquals(new Object[] {groupParameter, parameter}, new Object[] {other.groupParameter, other.parameter});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {groupParameter, parameter});
    }
}
