/*
 * String property type with no behaviour beyond its base.
 */
package strata.common.property;

import strata.util.SimplePropertyType;

public class SimpleString extends SimplePropertyType {

	static final long serialVersionUID = 857469401016545078L;

}
