package strata.common.property;

/**
 * Read-only derived property taken from the primary line subscriber group property.
 * 
 *
 */
public class TeenServicePrimaryNamePropertyType extends ASGroupReadOnlyPropertyType {

	/**
	 * Code of the subscriber group property this read-only value comes from.
	 */
	protected String getGroupPropertyCode() {
		return "PRIMARY_LINE_SUBSCRIBER";
	}
}
