// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.config.realm;

public class RealmTypeValue implements java.io.Serializable {

    private String value;

    protected RealmTypeValue(String value) {
        this.value = value;
    }

    public static final RealmTypeValue value1 = new RealmTypeValue("value1");

    public String toString() {
        return value;
    }
}
