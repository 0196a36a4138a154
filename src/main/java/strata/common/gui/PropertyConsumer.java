package strata.common.gui;

import strata.util.Property;

/**
 * Defines a GUI component that consumes a property.
 *
 **/
public interface PropertyConsumer {
	/**
	 * Hands the component the property it consumes.
	 */
	void setProperty(Property property);
}
