// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.data.login;

public class LoginData implements java.io.Serializable {

    public LoginData() {
    }

    public LoginData(boolean arg0, Object arg1, java.lang.String arg2, java.lang.String arg3) {
    }
}
