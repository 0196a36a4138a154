// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.config.realm;

public class RealmTypeValue implements java.io.Serializable {

    public static final Object value1 = null;

    public RealmTypeValue() {
    }
}
