// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.locale;

public class LocaleDO extends com.nortelnetworks.ws.common.LocaleNaturalKeyDO implements java.io.Serializable {

    protected java.lang.String description;

    public LocaleDO() {
    }

    public java.lang.String getDescription() {
        return description;
    }

    public void setDescription(java.lang.String arg0) {
        this.description = arg0;
    }
}
