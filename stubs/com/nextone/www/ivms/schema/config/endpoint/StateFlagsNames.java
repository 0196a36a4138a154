// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.config.endpoint;

public class StateFlagsNames implements java.io.Serializable {

    public static final StateFlagsNames STATIC = new StateFlagsNames("STATIC");

    public static final StateFlagsNames SIPOPTIONS = new StateFlagsNames("SIPOPTIONS");

    private static final java.util.Map<String, StateFlagsNames> table = new java.util.HashMap<>();

    private String value;

    protected StateFlagsNames(String value) {
        this.value = value;
        table.put(value, this);
    }

    public String toString() {
        return value;
    }
}
