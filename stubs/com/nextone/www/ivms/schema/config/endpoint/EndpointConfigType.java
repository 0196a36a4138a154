// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.config.endpoint;

public class EndpointConfigType implements java.io.Serializable {

    protected com.nextone.www.ivms.schema.config.endpoint.SIPEndpointType sipEndpoint;

    protected com.nextone.www.ivms.schema.config.endpoint.EndpointConfigCommand command;

    public EndpointConfigType() {
    }

    public com.nextone.www.ivms.schema.config.endpoint.SIPEndpointType getSipEndpoint() {
        return sipEndpoint;
    }

    /**
     * No getCommand here, unlike the generated class, so the command is write-only.
     */
    public void setCommand(com.nextone.www.ivms.schema.config.endpoint.EndpointConfigCommand arg0) {
        this.command = arg0;
    }

    public void setSipEndpoint(com.nextone.www.ivms.schema.config.endpoint.SIPEndpointType arg0) {
        this.sipEndpoint = arg0;
    }
}
