// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.config.realm;

public class RealmFilterType implements java.io.Serializable {

    protected java.lang.String deviceName;

    protected java.lang.String partition;

    protected java.lang.String realmName;

    protected com.nextone.www.ivms.schema.config.realm.RealmTypeValue realmType;

    public RealmFilterType() {
    }

    public void setDeviceName(java.lang.String arg0) {
        this.deviceName = arg0;
    }

    public void setPartition(java.lang.String arg0) {
        this.partition = arg0;
    }

    public void setRealmName(java.lang.String arg0) {
        this.realmName = arg0;
    }

    public void setRealmType(com.nextone.www.ivms.schema.config.realm.RealmTypeValue arg0) {
        this.realmType = arg0;
    }
}
