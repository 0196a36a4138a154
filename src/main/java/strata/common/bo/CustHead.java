package strata.common.bo;

import java.util.Vector;

import strata.util.Property;

/**
 * Definition of a CUSTHEAD node.
 */
public class CustHead extends ConfigDef {

	static final long serialVersionUID = 9062489261038099381L;

	/**
	 * Evaluates whether a CSPS or CUSTHEAD property can be edited.
	 *
	 * @param property the property to check.
	 * @return true if it can be edited.
	 */
	
	public boolean isPropertyEditable(Property property) {
		boolean isEditable = true;
		Config rootConfig = null;
		// Any Property that is not a ConfigAttribute throws ClassCastException here.
		// Non-persistent attributes are always editable.
		ConfigAttribute configAttribute = (ConfigAttribute)property;
		if (configAttribute.isPersistent()) {
			
			try {
				// Lookup true root
				rootConfig = configAttribute.getConfigRoot();
			} catch (Exception exc) {
				// Ignore, rootConfig still null 
			}
			
			if (rootConfig != null) {
				// Search for CUSTHEAD config node
				Config custheadConfig = rootConfig.searchForConfig("CUSTHEAD");
				if (custheadConfig != null) {
					// Get the unsupported options from this CSPS
					Vector v = (Vector)custheadConfig.getFromContextMap("UNSUPPORTED_OPTIONS");
					// Any non-empty UNSUPPORTED_OPTIONS list locks every persistent property under
					// this root.
					if (v != null && v.size() > 0) {
						// If not empty, cust head node not editable
						isEditable = false;
					}
				}
			}
		}
		return isEditable;
	}
	
}
