// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.unisys.www.MCPI;

public class StateEnum implements java.io.Serializable {

    private String value;

    protected StateEnum(String value) {
        this.value = value;
    }

    public static final StateEnum Uninitialised = new StateEnum("Uninitialised");

    public String toString() {
        return value;
    }
}
