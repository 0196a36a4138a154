package strata.common.gui.jmaskfield;

/**
 * General mask format errors.
 *
 */
public class MaskException extends RuntimeException
{
  /**
   * Unchecked, so callers need not declare mask format errors.
   */
  public MaskException(String message)
  {
    super(message);
  }
}
