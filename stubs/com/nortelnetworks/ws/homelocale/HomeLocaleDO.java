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

    public boolean equals(Object obj) {
        if (!(obj instanceof HomeLocaleDO)) {
            return false;
        }
        HomeLocaleDO other = (HomeLocaleDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, homeCountry, homeLanguage}, new Object[] {other.matchCriteriaNumber, other.homeCountry, other.homeLanguage});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, homeCountry, homeLanguage});
    }
}
