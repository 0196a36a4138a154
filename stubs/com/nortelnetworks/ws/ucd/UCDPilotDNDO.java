// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ucd;

public class UCDPilotDNDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.ucd.UCDAliasNaturalKeyDO[] aliases;

    protected com.nortelnetworks.ws.data.routing.CosNaturalKeyDO cos;

    protected com.nortelnetworks.ws.ucd.UCDDNNaturalKeyDO[] dirNumbers;

    protected com.nortelnetworks.ws.homelocale.HomeCountryNaturalKeyDO homeCountry;

    protected com.nortelnetworks.ws.homelocale.HomeLanguageNaturalKeyDO homeLanguage;

    protected com.nortelnetworks.ws.common.LocaleNaturalKeyDO locale;

    protected java.lang.String name;

    protected com.nortelnetworks.ws.data.routing.CosNaturalKeyDO redirectCos;

    protected com.nortelnetworks.ws.common.TimeZoneNaturalKeyDO timezone;

    public UCDPilotDNDO() {
    }

    public void setAliases(com.nortelnetworks.ws.ucd.UCDAliasNaturalKeyDO[] arg0) {
        this.aliases = arg0;
    }

    public void setCos(com.nortelnetworks.ws.data.routing.CosNaturalKeyDO arg0) {
        this.cos = arg0;
    }

    public void setDirNumbers(com.nortelnetworks.ws.ucd.UCDDNNaturalKeyDO[] arg0) {
        this.dirNumbers = arg0;
    }

    public void setHomeCountry(com.nortelnetworks.ws.homelocale.HomeCountryNaturalKeyDO arg0) {
        this.homeCountry = arg0;
    }

    public void setHomeLanguage(com.nortelnetworks.ws.homelocale.HomeLanguageNaturalKeyDO arg0) {
        this.homeLanguage = arg0;
    }

    public void setLocale(com.nortelnetworks.ws.common.LocaleNaturalKeyDO arg0) {
        this.locale = arg0;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }

    public void setRedirectCos(com.nortelnetworks.ws.data.routing.CosNaturalKeyDO arg0) {
        this.redirectCos = arg0;
    }

    public void setTimezone(com.nortelnetworks.ws.common.TimeZoneNaturalKeyDO arg0) {
        this.timezone = arg0;
    }
}
