// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.authcodes;

public class AuthCodesSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    // a profile given no codes answers an empty list, as A2AuthCodeJob reads it
    protected com.nortelnetworks.ws.authcodes.AuthCodeNaturalKeyDO[] authCodeNames = new com.nortelnetworks.ws.authcodes.AuthCodeNaturalKeyDO[0];

    public AuthCodesSystemProfileDO() {
    }

    public AuthCodesSystemProfileDO(java.lang.String arg0, com.nortelnetworks.ws.authcodes.AuthCodeNaturalKeyDO[] arg1) {
        this.name = arg0;
        this.authCodeNames = arg1;
    }

    public com.nortelnetworks.ws.authcodes.AuthCodeNaturalKeyDO[] getAuthCodeNames() {
        return authCodeNames;
    }

    public void setAuthCodeNames(com.nortelnetworks.ws.authcodes.AuthCodeNaturalKeyDO[] arg0) {
        this.authCodeNames = arg0;
    }
}
