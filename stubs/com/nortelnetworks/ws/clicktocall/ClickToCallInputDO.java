// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.clicktocall;

public class ClickToCallInputDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String ctcFromParty;

    protected java.lang.String ctcToParty;

    public ClickToCallInputDO() {
    }

    public void setCtcFromParty(java.lang.String arg0) {
        this.ctcFromParty = arg0;
    }

    public void setCtcToParty(java.lang.String arg0) {
        this.ctcToParty = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ClickToCallInputDO)) {
            return false;
        }
        ClickToCallInputDO other = (ClickToCallInputDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, ctcFromParty, ctcToParty}, new Object[] {other.matchCriteriaNumber, other.ctcFromParty, other.ctcToParty});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, ctcFromParty, ctcToParty});
    }
}
