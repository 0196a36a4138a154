// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.config.realm;

public class Reply implements java.io.Serializable {

    protected com.nextone.www.ivms.schema.config.realm.RealmConfigType[] data;

    protected com.nextone.www.ivms.schema.common.realm.ErrorType error;

    public Reply() {
    }

    public com.nextone.www.ivms.schema.config.realm.RealmConfigType[] getData() {
        return data;
    }

    public com.nextone.www.ivms.schema.common.realm.ErrorType getError() {
        return error;
    }
}
