// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.mobextn;

public class MobExtnFeatureXLADO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String name;

    protected java.lang.String prefix;

    protected com.nortelnetworks.ws.mobextn.MobExtnPrefixTypeNKDO prefixType;

    public MobExtnFeatureXLADO() {
    }

    public MobExtnFeatureXLADO(java.lang.String arg0, java.lang.String arg1, com.nortelnetworks.ws.mobextn.MobExtnPrefixTypeNKDO arg2) {
        this.name = arg0;
        this.prefix = arg1;
        this.prefixType = arg2;
    }

    public java.lang.String getName() {
        return name;
    }

    public java.lang.String getPrefix() {
        return prefix;
    }

    public com.nortelnetworks.ws.mobextn.MobExtnPrefixTypeNKDO getPrefixType() {
        return prefixType;
    }
}
