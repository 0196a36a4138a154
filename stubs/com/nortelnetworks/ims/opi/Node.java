// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.opi;

public class Node implements java.io.Serializable {

    protected java.lang.String addressType;

    protected java.lang.String location;

    protected java.lang.String name;

    protected java.lang.String nodeAddress;

    protected java.lang.String nodeName;

    protected java.lang.String nodeType;

    protected com.nortelnetworks.ims.opi.NameValue[] parms;

    public Node() {
    }

    public java.lang.String getAddressType() {
        return addressType;
    }

    public java.lang.String getLocation() {
        return location;
    }

    public java.lang.String getName() {
        return name;
    }

    public java.lang.String getNodeAddress() {
        return nodeAddress;
    }

    public java.lang.String getNodeName() {
        return nodeName;
    }

    public java.lang.String getNodeType() {
        return nodeType;
    }

    public com.nortelnetworks.ims.opi.NameValue[] getParms() {
        return parms;
    }

    public void setAddressType(java.lang.String arg0) {
        this.addressType = arg0;
    }

    public void setLocation(java.lang.String arg0) {
        this.location = arg0;
    }

    public void setNodeAddress(java.lang.String arg0) {
        this.nodeAddress = arg0;
    }

    public void setNodeName(java.lang.String arg0) {
        this.nodeName = arg0;
    }

    public void setNodeType(java.lang.String arg0) {
        this.nodeType = arg0;
    }

    public void setParms(com.nortelnetworks.ims.opi.NameValue[] arg0) {
        this.parms = arg0;
    }
}
