// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.mobextn;

public class MobExtnSystemFeatureXLADO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    // the properties MobExtnSystemFeatureXLATranslator copies by name from and to MobExtnSystemFeatureXLA
    protected java.lang.String name;

    protected java.lang.String prefix;

    protected java.lang.String prefixType;

    public MobExtnSystemFeatureXLADO() {
    }

    public MobExtnSystemFeatureXLADO(java.lang.String arg0, java.lang.String arg1, com.nortelnetworks.ws.mobextn.MobExtnSystemPrefixTypeNKDO arg2) {
        this.name = arg0;
        this.prefix = arg1;
        this.prefixType = arg2 == null ? null : arg2.getName();
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }

    public java.lang.String getPrefix() {
        return prefix;
    }

    public void setPrefix(java.lang.String arg0) {
        this.prefix = arg0;
    }

    public java.lang.String getPrefixType() {
        return prefixType;
    }

    public void setPrefixType(java.lang.String arg0) {
        this.prefixType = arg0;
    }
}
