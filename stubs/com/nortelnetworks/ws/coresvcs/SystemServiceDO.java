// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.coresvcs;

/**
 * Unlike an Axis-generated bean, this stub has getters but no setters, so only this package and
 * subclasses can set these fields.
 */
public class SystemServiceDO extends com.nortelnetworks.ws.common.NaturalKeyDO implements java.io.Serializable {

    protected com.nortelnetworks.ws.common.NaturalKeyDO adminRightName;

    protected com.nortelnetworks.ws.common.LicenseKeyCodeDO lkeyCodeName;

    protected com.nortelnetworks.ws.common.ServiceNaturalKeyDO[] mutexServices;

    protected com.nortelnetworks.ws.common.ServiceNaturalKeyDO[] requiredServices;

    protected com.nortelnetworks.ws.data.core.UserTypeNaturalKeyDO[] supportedUserTypes;

    protected com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO vendor;

    protected boolean rsrcMgmt;

    protected boolean userAssignable;

    public SystemServiceDO() {
    }

    public com.nortelnetworks.ws.common.NaturalKeyDO getAdminRightName() {
        return adminRightName;
    }

    public com.nortelnetworks.ws.common.LicenseKeyCodeDO getLkeyCodeName() {
        return lkeyCodeName;
    }

    public com.nortelnetworks.ws.common.ServiceNaturalKeyDO[] getMutexServices() {
        return mutexServices;
    }

    public com.nortelnetworks.ws.common.ServiceNaturalKeyDO[] getRequiredServices() {
        return requiredServices;
    }

    public com.nortelnetworks.ws.data.core.UserTypeNaturalKeyDO[] getSupportedUserTypes() {
        return supportedUserTypes;
    }

    public com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO getVendor() {
        return vendor;
    }

    public boolean isRsrcMgmt() {
        return rsrcMgmt;
    }

    public boolean isUserAssignable() {
        return userAssignable;
    }
}
