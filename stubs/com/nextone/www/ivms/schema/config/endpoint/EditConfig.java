// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.config.endpoint;

public class EditConfig implements java.io.Serializable {

    public EditConfig() {
    }

    public EditConfig(com.nextone.www.ivms.schema.config.endpoint.Config arg0, com.nextone.www.ivms.schema.common.endpoint.ErrorOptionType arg1) {
    }
}
