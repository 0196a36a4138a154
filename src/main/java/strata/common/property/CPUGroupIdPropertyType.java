/*
 * Supplies "GROUP_ID" as the group property code to the inherited read-only group property
 * handling.
 */
package strata.common.property;

public class CPUGroupIdPropertyType extends ASGroupReadOnlyPropertyType
{
	@Override
	protected String getGroupPropertyCode() 
	{
		return "GROUP_ID";
	}

}
