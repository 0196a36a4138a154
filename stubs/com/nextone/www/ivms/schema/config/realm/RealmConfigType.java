// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.config.realm;

public class RealmConfigType implements java.io.Serializable {

    public RealmConfigType() {
    }
}
