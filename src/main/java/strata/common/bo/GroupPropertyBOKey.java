/*
 * Key of a group property: the group key extended with switch type, group type and property code.
 */
package strata.common.bo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class GroupPropertyBOKey extends GroupBOKey {
	
	static final long serialVersionUID = -4472062552822182270L;

	/**
	 * Not annotated, so under XmlAccessType.NONE it is left out of the XML.
	 */
	public String switchTypeCode;

	@XmlElement(nillable=true)
    public String groupTypeCode;
	
	@XmlElement(nillable=true)
    public String groupPropertyCode;

	@Override
	public boolean equals(Object key) {
		// Equality uses group SID, group version and property code only; switch and group type
		// codes are ignored. Example: SID 7, version 2 and the same code are equal under different
		// group types.
		return (key instanceof GroupPropertyBOKey) 
			&& this.groupSID == ((GroupPropertyBOKey)key).groupSID
			&& this.groupVersion == ((GroupPropertyBOKey) key).groupVersion
			&& this.groupPropertyCode.equals(((GroupPropertyBOKey)key).groupPropertyCode);
	}
	
	@Override
	public int hashCode() {
		// Built from the same three fields as equals, so equal keys hash alike.
		return this.groupSID + this.groupVersion + this.groupPropertyCode.hashCode();
	}

}
