// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.homelocale;

public class HomeLocaleDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.homelocale.HomeCountryNaturalKeyDO homeCountry;

    protected com.nortelnetworks.ws.homelocale.HomeLanguageNaturalKeyDO homeLanguage;

    public HomeLocaleDO() {
    }

    public void setHomeCountry(com.nortelnetworks.ws.homelocale.HomeCountryNaturalKeyDO arg0) {
        this.homeCountry = arg0;
    }

    public void setHomeLanguage(com.nortelnetworks.ws.homelocale.HomeLanguageNaturalKeyDO arg0) {
        this.homeLanguage = arg0;
    }
}
