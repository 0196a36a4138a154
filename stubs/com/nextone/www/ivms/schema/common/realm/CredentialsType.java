// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.common.realm;

public class CredentialsType implements java.io.Serializable {

    public CredentialsType() {
    }

    public CredentialsType(java.lang.String arg0, java.lang.String arg1, java.lang.String arg2) {
    }
}
