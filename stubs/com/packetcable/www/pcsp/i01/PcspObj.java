// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.packetcable.www.pcsp.i01;

public class PcspObj implements java.io.Serializable {

    protected int cmdStatus;

    protected java.lang.String errorMessage;

    protected java.lang.String xmlEncoding;

    /**
     * entityName and token have setters but no getters here, unlike a generated Axis bean.
     */
    protected java.lang.String entityName;

    protected java.lang.String token;

    public PcspObj() {
    }

    public int getCmdStatus() {
        return cmdStatus;
    }

    public java.lang.String getErrorMessage() {
        return errorMessage;
    }

    public java.lang.String getXmlEncoding() {
        return xmlEncoding;
    }

    public void setCmdStatus(int arg0) {
        this.cmdStatus = arg0;
    }

    public void setErrorMessage(java.lang.String arg0) {
        this.errorMessage = arg0;
    }

    public void setEntityName(java.lang.String arg0) {
        this.entityName = arg0;
    }

    public void setToken(java.lang.String arg0) {
        this.token = arg0;
    }

    public void setXmlEncoding(java.lang.String arg0) {
        this.xmlEncoding = arg0;
    }
}
