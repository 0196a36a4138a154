/*
 * Validates MDN type values against the inherited valueMap, comparing in upper case and returning
 * the upper-cased form. Values under a VoiceFeaturePackageMemberPropertyDetails context are
 * accepted without a lookup.
 */
package strata.common.property;

import java.util.Map;

import strata.sa.featurePackage.VoiceFeaturePackageMemberPropertyDetails;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

public class MDNType extends SimplePropertyType {

	static final long serialVersionUID = 8487582467395199009L;

	public boolean isEnumerated() {
		return super.isEnumerated();
	}
	
	public void validateValue(String value, Object context)	throws PropertyTypeException {
		// getValues ignores the context, so only the upper-cased key and the context type decide;
		// with an empty valueMap, every value outside that context is rejected.
		if (!this.getValues(context).containsKey(value.toUpperCase())  && !(context instanceof VoiceFeaturePackageMemberPropertyDetails))			
			throw new PropertyTypeException("Invalid Value for MDN Type", value);
	}

	public String formatValue(String value, Object context) throws PropertyTypeException {
		validateValue(value, context);
		return value.toUpperCase();
	}
	
	public Map getValues(Object context) {
		return valueMap;
	}
}
