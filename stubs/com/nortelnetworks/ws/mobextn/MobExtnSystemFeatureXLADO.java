// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.mobextn;

public class MobExtnSystemFeatureXLADO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String name;

    public MobExtnSystemFeatureXLADO() {
    }

    public MobExtnSystemFeatureXLADO(java.lang.String arg0, java.lang.String arg1, com.nortelnetworks.ws.mobextn.MobExtnSystemPrefixTypeNKDO arg2) {
        this.name = arg0;
    }

    public java.lang.String getName() {
        return name;
    }
}
