// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1;

public class ExtensibleType implements java.io.Serializable {

    protected com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericParameterGroup[] groupParameter;

    protected com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ParameterType[] parameter;

    public ExtensibleType() {
    }

    /**
     * Only this constructor sets the arrays here; a generated Axis bean would also have
     * whole-array and indexed setters.
     */
    public ExtensibleType(com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericParameterGroup[] arg0, com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ParameterType[] arg1) {
        this.groupParameter = arg0;
        this.parameter = arg1;
    }

    public com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericParameterGroup[] getGroupParameter() {
        return groupParameter;
    }

    public com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericParameterGroup getGroupParameter(int arg0) {
        return groupParameter[arg0];
    }

    public com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ParameterType[] getParameter() {
        return parameter;
    }

    public com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ParameterType getParameter(int arg0) {
        return parameter[arg0];
    }
}
