// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.hunting;

public class HuntPilotDNDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.hunting.HuntAliasNaturalKeyDO[] aliases;

    protected com.nortelnetworks.ws.hunting.HuntDNNaturalKeyDO[] dirNumbers;

    protected java.lang.String name;

    public HuntPilotDNDO() {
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

    public boolean equals(Object obj) {
        if (!(obj instanceof HuntPilotDNDO)) {
            return false;
        }
        HuntPilotDNDO other = (HuntPilotDNDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, aliases, dirNumbers, name}, new Object[] {other.matchCriteriaNumber, other.aliases, other.dirNumbers, other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, aliases, dirNumbers, name});
    }
}
