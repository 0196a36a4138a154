/*
 * Makes every property of this config definition read-only by answering false to each editability
 * query.
 */
package strata.common.bo.switchEntity;

import strata.common.bo.ConfigDef;
import strata.util.Property;

/**
 * Defintion class for CustStn
 */
public class CustStn extends ConfigDef
{
	static final long serialVersionUID = 3558091922494587337L;

	@Override
	public boolean isPropertyEditable(Property property)
	{
		return false;
	}
}
