// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.data.psi;

public class PSIAliasDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.common.LocaleNaturalKeyDO locale;

    protected java.lang.String name;

    public PSIAliasDO() {
    }

    public com.nortelnetworks.ws.common.LocaleNaturalKeyDO getLocale() {
        return locale;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setLocale(com.nortelnetworks.ws.common.LocaleNaturalKeyDO arg0) {
        this.locale = arg0;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }
}
