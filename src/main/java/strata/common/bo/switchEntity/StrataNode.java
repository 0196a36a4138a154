/*
 * Holds the name, type, address, address type, location and name/value parameters of a node as a
 * plain serializable bean. The constructor sets nothing, so every field is null until its setter
 * runs, and each getter returns exactly what its setter last stored, with no checks, defaults or
 * conversion.
 */
package strata.common.bo.switchEntity;

import java.io.Serializable;

import strata.ws.c3cAdmin.NameValuePair;

/**
 * A service node of an A2 (OPI Node) as Strata passes it around: name, type, address, address
 * type, location and its name/value parameters.
 */
public class StrataNode implements Serializable {

    /**
     * Fixed at 1 so that serialized nodes stay readable while the fields stay compatible; Java
     * serialization needs only static, final and long here, not private.
     */
    static final long serialVersionUID = 1L;

    private String nodeName;
    private String nodeType;
    private String nodeAddress;
    private String addressType;
    private String location;
    private NameValuePair[] parms;

    public StrataNode() {
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getNodeAddress() {
        return nodeAddress;
    }

    public void setNodeAddress(String nodeAddress) {
        this.nodeAddress = nodeAddress;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public NameValuePair[] getParms() {
        return parms;
    }

    /**
     * The array is kept by reference, not copied, so changing its elements after this call also
     * changes what getParms returns.
     */
    public void setParms(NameValuePair[] parms) {
        this.parms = parms;
    }
}
