/*
 * Pairs a billing code with its description as a serializable bean, with plain getters and setters
 * and no validation of either string.
 */
package strata.ws.selfcare.subData;

import java.io.Serializable;

/**
 * A billing code and its description.
 */
public class SimpleBillingCode implements Serializable {

	private String code;
	private String description;

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
