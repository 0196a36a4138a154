// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.adhocconf;

public class AdhocConfSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected int ports;

    protected boolean adhocConfVSCEnabled;

    public AdhocConfSystemProfileDO() {
    }

    public AdhocConfSystemProfileDO(Object arg0, boolean arg1, int arg2) {
        this.adhocConfVSCEnabled = arg1;
    }

    public int getPorts() {
        return ports;
    }

    public boolean isAdhocConfVSCEnabled() {
        return adhocConfVSCEnabled;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof AdhocConfSystemProfileDO)) {
            return false;
        }
        AdhocConfSystemProfileDO other = (AdhocConfSystemProfileDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name, matchCriteriaNumber, ports, adhocConfVSCEnabled}, new Object[] {other.name, other.matchCriteriaNumber, other.ports, other.adhocConfVSCEnabled});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name, matchCriteriaNumber, ports, adhocConfVSCEnabled});
    }
}
