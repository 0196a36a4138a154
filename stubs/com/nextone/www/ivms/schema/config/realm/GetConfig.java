// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.config.realm;

public class GetConfig implements java.io.Serializable {

    protected com.nextone.www.ivms.schema.common.realm.CredentialsType credential;

    protected com.nextone.www.ivms.schema.config.realm.RealmFilterType[] realmFilter;

    public GetConfig() {
    }

    public void setCredential(com.nextone.www.ivms.schema.common.realm.CredentialsType arg0) {
        this.credential = arg0;
    }

    public void setRealmFilter(com.nextone.www.ivms.schema.config.realm.RealmFilterType[] arg0) {
        this.realmFilter = arg0;
    }
}
