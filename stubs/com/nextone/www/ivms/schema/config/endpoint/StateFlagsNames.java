// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.config.endpoint;

public class StateFlagsNames implements java.io.Serializable {

    private String value;

    protected StateFlagsNames(String value) {
        this.value = value;
    }

    public static final StateFlagsNames STATIC = new StateFlagsNames("STATIC");

    public static final StateFlagsNames SIPOPTIONS = new StateFlagsNames("SIPOPTIONS");

    public String toString() {
        return value;
    }
}
