package strata.common.bo;

/**
 * Key of a <code>SwitchProperty</code>.
 */
public class SwitchPropertyBOKey extends BOKey
{
	static final long serialVersionUID = -3802319285300596765L;

	/**
	 * Identifier returned by SwitchProperty.getSID().
	 */
	public Integer propertySID;
}
