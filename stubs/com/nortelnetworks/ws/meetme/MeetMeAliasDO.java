// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.meetme;

public class MeetMeAliasDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.locale.LocaleDO locale;

    protected java.lang.String name;

    protected com.nortelnetworks.ws.common.NaturalKeyDO pool;

    public MeetMeAliasDO() {
    }

    public MeetMeAliasDO(java.lang.String arg0, com.nortelnetworks.ws.common.LocaleNaturalKeyDO arg1, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg2) {
        this.name = arg0;
    }

    public com.nortelnetworks.ws.locale.LocaleDO getLocale() {
        return locale;
    }

    public java.lang.String getName() {
        return name;
    }

    public com.nortelnetworks.ws.common.NaturalKeyDO getPool() {
        return pool;
    }
}
