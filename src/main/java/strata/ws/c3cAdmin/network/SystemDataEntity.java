package strata.ws.c3cAdmin.network;

import java.io.Serializable;
import strata.ws.c3cAdmin.NameValuePair;

/**
 * A system data entity of a network element, given as named attributes.
 */
public class SystemDataEntity implements Serializable {

	private NameValuePair[] attributes;

	public NameValuePair[] getAttributes() {
		return attributes;
	}
	public void setAttributes(NameValuePair[] attributes) {
		this.attributes = attributes;
	}
}
