// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.meetme;

public class MeetMeAliasDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.locale.LocaleDO locale;

    protected java.lang.String name;

    protected com.nortelnetworks.ws.common.NaturalKeyDO pool;

    public MeetMeAliasDO() {
    }

    public MeetMeAliasDO(Object arg0, com.nortelnetworks.ws.common.LocaleNaturalKeyDO arg1, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg2) {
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

    public boolean equals(Object obj) {
        if (!(obj instanceof MeetMeAliasDO)) {
            return false;
        }
        MeetMeAliasDO other = (MeetMeAliasDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, locale, name, pool}, new Object[] {other.matchCriteriaNumber, other.locale, other.name, other.pool});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, locale, name, pool});
    }
}
