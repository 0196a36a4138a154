/*
 * Behaves exactly as ASGroupDNPropertyType; only the type name differs.
 */
package strata.common.property;

public class CallPickupDNType extends ASGroupDNPropertyType
{
	public CallPickupDNType()
	{
	
	}
}
