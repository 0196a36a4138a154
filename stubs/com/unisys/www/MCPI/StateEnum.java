// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.unisys.www.MCPI;

public class StateEnum implements java.io.Serializable {

    public static final Object Uninitialised = null;

    public StateEnum() {
    }
}
