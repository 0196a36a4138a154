// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.hunting;

/**
 * Only dirNumbers has a getter here; aliases and name have setters alone, unlike an Axis-generated
 * bean.
 */
public class HuntPilotDNDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.hunting.HuntDNNaturalKeyDO[] dirNumbers;

    protected com.nortelnetworks.ws.hunting.HuntAliasNaturalKeyDO[] aliases;

    protected java.lang.String name;

    public HuntPilotDNDO() {
    }

    public com.nortelnetworks.ws.hunting.HuntDNNaturalKeyDO[] getDirNumbers() {
        return dirNumbers;
    }

    public void setAliases(com.nortelnetworks.ws.hunting.HuntAliasNaturalKeyDO[] arg0) {
        this.aliases = arg0;
    }

    public void setDirNumbers(com.nortelnetworks.ws.hunting.HuntDNNaturalKeyDO[] arg0) {
        this.dirNumbers = arg0;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }
}
