/*
 * Makes every property of this config definition read-only by answering false to each editability
 * query.
 */
package strata.common.bo.switchEntity;

import strata.common.bo.ConfigDef;
import strata.util.Property;

/**
 * Defintion class for BNMCust
 */
public class BnmCust extends ConfigDef
{
	static final long serialVersionUID = 2003603372846357657L;

	@Override
	public boolean isPropertyEditable(Property property)
	{
		return false;
	}


}
