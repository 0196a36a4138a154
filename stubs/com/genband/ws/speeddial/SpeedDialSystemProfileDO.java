// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.speeddial;

public class SpeedDialSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected java.lang.String digitType;

    public SpeedDialSystemProfileDO() {
    }

    public java.lang.String getDigitType() {
        return digitType;
    }

    public void setDigitType(java.lang.String arg0) {
        this.digitType = arg0;
    }
}
