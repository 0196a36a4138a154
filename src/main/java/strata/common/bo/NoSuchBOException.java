package strata.common.bo;

/**
 * Exception indicating that the Business Object was not found in the data
 * store.
 */

public class NoSuchBOException extends PersisterException
{
	/**
	 * Keep this value fixed so serialized instances stay compatible.
	 */
	static final long serialVersionUID = 6293318288354991598L;

	public NoSuchBOException(String message)
	{
		super(message);
	}
}
