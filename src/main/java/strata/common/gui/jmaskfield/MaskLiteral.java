/*
 * A mask element that accepts exactly one fixed character, compares by plain char equality and
 * prints as literal('x').
 */
package strata.common.gui.jmaskfield;

/**
 * This class represents a literal.
 *
 */
public class MaskLiteral implements MaskElement
{
  protected char chr;

  public MaskLiteral(char chr)
  {
    this.chr = chr;
  }

  public String toString()
  {
    return "literal('" + chr + "')";
  }

  public boolean match(char chr)
  {
    return this.chr == chr;
  }
}
