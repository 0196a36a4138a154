/*
 * Defines the simple group type, which supports no editor class and refuses any request for one.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.GroupType;

public class SimpleGroupType extends GroupType {
	// Serialization ID
	static final long serialVersionUID = -5462227937201375902L;
	
	public String getEditorClassName() {
		throw new UnsupportedOperationException();
	}
}
