package strata.ws.common;

import java.io.Serializable;

/**
 * One service of a subscriber with its parameters, each written as name=value.
 */
public class ServiceData implements Serializable {

	private String serviceName;
	private String[] parameters;

	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public String[] getParameters() {
		return parameters;
	}
	public void setParameters(String[] parameters) {
		this.parameters = parameters;
	}
}
