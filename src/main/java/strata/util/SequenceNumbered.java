package strata.util;

/**
 * Provides an accessor to return the 'sequence' or natural order of something.
 */
public interface SequenceNumbered
{
	/**
	 * Returns Integer rather than int, so an implementation may return null.
	 */
	public Integer getSequence();
}
