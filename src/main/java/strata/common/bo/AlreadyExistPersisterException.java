/*
 * A PersisterException subtype that carries only a message, so callers can catch this case
 * separately from other persister failures.
 */
package strata.common.bo;

public class AlreadyExistPersisterException extends PersisterException
{
	private static final long	serialVersionUID	= 1950150735955965711L;

	public AlreadyExistPersisterException(String msg)
	{
		super(msg);
	}
}
