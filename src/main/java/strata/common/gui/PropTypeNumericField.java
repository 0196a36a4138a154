/*
 * Text field built through PropTypeTextField's boolean constructor with true; no property type is
 * set.
 */
package strata.common.gui;

public class PropTypeNumericField extends PropTypeTextField
  {
  public PropTypeNumericField()
    {
    super(true);
    }
  }
