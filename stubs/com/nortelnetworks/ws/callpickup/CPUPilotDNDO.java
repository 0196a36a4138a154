// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callpickup;

/**
 * Only dirNumbers has a getter here; aliases, locale, name and timezone can be set but not read
 * back, unlike a generated Axis bean, which has a getter for every field.
 */
public class CPUPilotDNDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.callpickup.CPUDNNaturalKeyDO[] dirNumbers;

    protected com.nortelnetworks.ws.callpickup.CPUAliasNaturalKeyDO[] aliases;

    protected com.nortelnetworks.ws.common.LocaleNaturalKeyDO locale;

    protected java.lang.String name;

    protected com.nortelnetworks.ws.common.TimeZoneNaturalKeyDO timezone;

    public CPUPilotDNDO() {
    }

    public com.nortelnetworks.ws.callpickup.CPUDNNaturalKeyDO[] getDirNumbers() {
        return dirNumbers;
    }

    public void setAliases(com.nortelnetworks.ws.callpickup.CPUAliasNaturalKeyDO[] arg0) {
        this.aliases = arg0;
    }

    public void setDirNumbers(com.nortelnetworks.ws.callpickup.CPUDNNaturalKeyDO[] arg0) {
        this.dirNumbers = arg0;
    }

    public void setLocale(com.nortelnetworks.ws.common.LocaleNaturalKeyDO arg0) {
        this.locale = arg0;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }

    public void setTimezone(com.nortelnetworks.ws.common.TimeZoneNaturalKeyDO arg0) {
        this.timezone = arg0;
    }
}
