/*
 * Offers a feature member's own DN property as its only listed value, wrapped in a
 * PropertyTypeEnum; with no feature member or DN, the held value map is returned. validateValue
 * checks against the held valueMap field, not against getValues.
 */
package strata.common.property;

import java.util.HashMap;
import java.util.Map;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.PropertyTypeEnum;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;
import strata.util.StringUtil;

public class DMS100DNType extends SimplePropertyType
{
	static final long serialVersionUID = -7785907823253364716L;

	@Override public void validateValue(String value, Object context) throws PropertyTypeException
	{
		// An empty held map accepts any value; otherwise the uppercased value must be a key.
		if (valueMap.size() <= 0) return;
		if (!valueMap.containsKey(value.toUpperCase())) throw new PropertyTypeException("Invalid Value", value);
	}

	@Override public String formatValue(String value, Object context) throws PropertyTypeException
	{
		validateValue(value, context);
		return value;
	}

	@Override public boolean isEnumerated()
	{
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override public Map getValues(Object context)
	{
		FeatureMember fm = null;
		Map dnMap = new HashMap();
		if (context instanceof FeaturePropertyMember) fm = ((FeaturePropertyMember)context).getFeatureMember();
		if (context instanceof FeatureMember) fm = (FeatureMember)context;

		// FeaturePropertyMember and FeatureMember contexts are both read; any other context falls
		// back to the held valueMap.
		if (fm == null) return valueMap;
		String dn = fm.getPropertyValue("DN");
		if (StringUtil.isEmpty(dn)) return valueMap;

		PropertyTypeEnum pte = new PropertyTypeEnum();
		pte.setCode(dn);
		pte.setDescription(dn);
		pte.setAbbreviation(dn);
		pte.setDisplaySequence(0);
		dnMap.put(pte.getCode(), pte);
		return dnMap;
	}
}
