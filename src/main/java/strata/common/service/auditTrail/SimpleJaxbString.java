/*
 * JAXB maps only the two annotated fields, because the accessor type is NONE: name becomes the
 * attribute and value the element text.
 */
package strata.common.service.auditTrail;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;

/**
 * A named text for an audit payload (AuditEvent.buildXmlFragment), written as
 * &lt;simpleJaxbString name="..."&gt;text&lt;/simpleJaxbString&gt;.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class SimpleJaxbString {
	@XmlAttribute
	private String name;

	@XmlValue
	private String value;

	/**
	 * JAXB needs this constructor to create instances when unmarshalling. It leaves both fields
	 * null.
	 */
	public SimpleJaxbString() {
	}

	public SimpleJaxbString(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
