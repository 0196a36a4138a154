// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.shortmessage;

public class ShortMessageUserProfileDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String smsSenderDN1;

    protected java.lang.String smsSenderDN2;

    protected int smsSenderDN1Type;

    protected int smsSenderDN2Type;

    public ShortMessageUserProfileDO() {
    }

    public java.lang.String getSmsSenderDN1() {
        return smsSenderDN1;
    }

    public java.lang.String getSmsSenderDN2() {
        return smsSenderDN2;
    }

    public void setSmsSenderDN1(java.lang.String arg0) {
        this.smsSenderDN1 = arg0;
    }

    public void setSmsSenderDN1Type(int arg0) {
        this.smsSenderDN1Type = arg0;
    }

    public void setSmsSenderDN2(java.lang.String arg0) {
        this.smsSenderDN2 = arg0;
    }

    public void setSmsSenderDN2Type(int arg0) {
        this.smsSenderDN2Type = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ShortMessageUserProfileDO)) {
            return false;
        }
        ShortMessageUserProfileDO other = (ShortMessageUserProfileDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, smsSenderDN1, smsSenderDN2, smsSenderDN1Type, smsSenderDN2Type}, new Object[] {other.matchCriteriaNumber, other.smsSenderDN1, other.smsSenderDN2, other.smsSenderDN1Type, other.smsSenderDN2Type});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, smsSenderDN1, smsSenderDN2, smsSenderDN1Type, smsSenderDN2Type});
    }
}
