package strata.common.gui.jmaskfield;

/**
 * One position of a mask: tells whether a typed character fits there.
 *
 */
public interface MaskElement
{
  public boolean match(char chr);
}
