// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.unisys.www.MCPI;

public class MCPIFaultType extends org.apache.axis.AxisFault {

    protected java.lang.String mCPIFaultComment;

    protected java.lang.String mCPIFaultMessage;

    public MCPIFaultType() {
    }

    public java.lang.String getMCPIFaultComment() {
        return mCPIFaultComment;
    }

    public java.lang.String getMCPIFaultMessage() {
        return mCPIFaultMessage;
    }
}
