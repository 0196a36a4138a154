// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.gab;

public class GABSystemDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected boolean displayDnEnabled;

    public GABSystemDO() {
    }

    public boolean isDisplayDnEnabled() {
        return displayDnEnabled;
    }

    public void setDisplayDnEnabled(boolean arg0) {
        this.displayDnEnabled = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof GABSystemDO)) {
            return false;
        }
        GABSystemDO other = (GABSystemDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, displayDnEnabled}, new Object[] {other.matchCriteriaNumber, other.displayDnEnabled});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, displayDnEnabled});
    }
}
