/*
 * Unchecked exception for a value that is not in a set; toString names that value.
 */
package strata.util;

public class SetMembershipException extends RuntimeException
{
	private Object nonElement;
	public SetMembershipException(Object nonElement)
	{
		this.nonElement = nonElement;
	}
	
	public String toString()
	{
		return "Element not in set: " + nonElement;
	}
}
