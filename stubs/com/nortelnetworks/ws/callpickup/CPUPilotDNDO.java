// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callpickup;

public class CPUPilotDNDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.callpickup.CPUAliasNaturalKeyDO[] aliases;

    protected com.nortelnetworks.ws.callpickup.CPUDNNaturalKeyDO[] dirNumbers;

    protected com.nortelnetworks.ws.common.LocaleNaturalKeyDO locale;

    protected java.lang.String name;

    protected com.nortelnetworks.ws.common.TimeZoneNaturalKeyDO timezone;

    public CPUPilotDNDO() {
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

    public boolean equals(Object obj) {
        if (!(obj instanceof CPUPilotDNDO)) {
            return false;
        }
        CPUPilotDNDO other = (CPUPilotDNDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, aliases, dirNumbers, locale, name, timezone}, new Object[] {other.matchCriteriaNumber, other.aliases, other.dirNumbers, other.locale, other.name, other.timezone});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, aliases, dirNumbers, locale, name, timezone});
    }
}
