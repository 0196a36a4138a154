// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1;

public class GenericParameterGroup implements java.io.Serializable {

    protected com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ParameterType[] groupData;

    protected java.lang.String groupType;

    /**
     * groupId has a setter but no getter here, unlike a generated Axis bean.
     */
    protected java.lang.String groupId;

    public GenericParameterGroup() {
    }

    public com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ParameterType[] getGroupData() {
        return groupData;
    }

    public java.lang.String getGroupType() {
        return groupType;
    }

    public void setGroupData(com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ParameterType[] arg0) {
        this.groupData = arg0;
    }

    public void setGroupId(java.lang.String arg0) {
        this.groupId = arg0;
    }

    public void setGroupType(java.lang.String arg0) {
        this.groupType = arg0;
    }
}
