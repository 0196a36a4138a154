package strata.pswitch.a2.verticalServiceCode;

import java.io.Serializable;

/**
 * A vertical service (star) code: its name, the dialled prefix, the service it starts, the
 * (sub)domain it belongs to, the switch type that offers it and its descriptions by locale.
 */
public class VerticalServiceCode implements Serializable {

	static final long serialVersionUID = 1L;

	private String name;
	private String prefix;
	private String service;
	private String subDomain;
	private String switchType;
	private VSCCodeDescription[] descriptions;

	public VerticalServiceCode() {
	}

	public VerticalServiceCode(String name, String prefix, String service, String subDomain) {
		this.name = name;
		this.prefix = prefix;
		this.service = service;
		this.subDomain = subDomain;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getSubDomain() {
		return subDomain;
	}

	public void setSubDomain(String subDomain) {
		this.subDomain = subDomain;
	}

	public String getSwitchType() {
		return switchType;
	}

	public void setSwitchType(String switchType) {
		this.switchType = switchType;
	}

	public VSCCodeDescription[] getDescriptions() {
		return descriptions;
	}

	public void setDescriptions(VSCCodeDescription[] descriptions) {
		this.descriptions = descriptions;
	}
}
