// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.mobextn;

public class MobExtnFeatureXLADO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String name;

    protected java.lang.String prefix;

    protected com.nortelnetworks.ws.mobextn.MobExtnPrefixTypeNKDO prefixType;

    public MobExtnFeatureXLADO() {
    }

    public MobExtnFeatureXLADO(java.lang.String arg0, java.lang.String arg1, com.nortelnetworks.ws.mobextn.MobExtnPrefixTypeNKDO arg2) {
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

    public boolean equals(Object obj) {
        if (!(obj instanceof MobExtnFeatureXLADO)) {
            return false;
        }
        MobExtnFeatureXLADO other = (MobExtnFeatureXLADO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, name, prefix, prefixType}, new Object[] {other.matchCriteriaNumber, other.name, other.prefix, other.prefixType});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, name, prefix, prefixType});
    }
}
