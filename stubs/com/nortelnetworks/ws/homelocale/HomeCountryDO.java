// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.homelocale;

public class HomeCountryDO extends com.nortelnetworks.ws.common.NaturalKeyDO implements java.io.Serializable {

    protected java.lang.String displayName;

    public HomeCountryDO() {
    }

    public java.lang.String getDisplayName() {
        return displayName;
    }
}
