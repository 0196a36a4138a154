// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.common;

public class WSVersionDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String currentVersion;

    protected Object mcpVersionLastUpdated;

    protected java.lang.String[] supportedVersions;

    public WSVersionDO() {
    }

    public java.lang.String getCurrentVersion() {
        return currentVersion;
    }

    public Object getMcpVersionLastUpdated() {
        return mcpVersionLastUpdated;
    }

    public java.lang.String[] getSupportedVersions() {
        return supportedVersions;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof WSVersionDO)) {
            return false;
        }
        WSVersionDO other = (WSVersionDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, currentVersion, mcpVersionLastUpdated, supportedVersions}, new Object[] {other.matchCriteriaNumber, other.currentVersion, other.mcpVersionLastUpdated, other.supportedVersions});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, currentVersion, mcpVersionLastUpdated, supportedVersions});
    }
}
