// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ucomm;

public class UCExpMsgAliasDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.common.LocaleNaturalKeyDO locale;

    protected java.lang.String name;

    protected com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO pool;

    public UCExpMsgAliasDO() {
    }

    public com.nortelnetworks.ws.common.LocaleNaturalKeyDO getLocale() {
        return locale;
    }

    public java.lang.String getName() {
        return name;
    }

    public com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO getPool() {
        return pool;
    }

    public void setLocale(com.nortelnetworks.ws.common.LocaleNaturalKeyDO arg0) {
        this.locale = arg0;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }

    public void setPool(com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg0) {
        this.pool = arg0;
    }
}
