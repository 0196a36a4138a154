// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.rsrcmgmt;

/**
 * Getters only; Axis-generated beans also give each field a setter.
 */
public class LicenseKeyDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String keyCodeDisplayName;

    protected int keyCodeLimit;

    protected java.lang.String name;

    protected int trackedSystemUsage;

    public LicenseKeyDO() {
    }

    public java.lang.String getKeyCodeDisplayName() {
        return keyCodeDisplayName;
    }

    public int getKeyCodeLimit() {
        return keyCodeLimit;
    }

    public java.lang.String getName() {
        return name;
    }

    public int getTrackedSystemUsage() {
        return trackedSystemUsage;
    }
}
