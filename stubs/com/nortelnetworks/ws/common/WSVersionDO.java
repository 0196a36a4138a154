// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.common;

public class WSVersionDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String currentVersion;

    protected java.lang.String mcpVersionLastUpdated;

    protected java.lang.String[] supportedVersions;

    public WSVersionDO() {
    }

    public java.lang.String getCurrentVersion() {
        return currentVersion;
    }

    public java.lang.String getMcpVersionLastUpdated() {
        return mcpVersionLastUpdated;
    }

    public java.lang.String[] getSupportedVersions() {
        return supportedVersions;
    }
}
