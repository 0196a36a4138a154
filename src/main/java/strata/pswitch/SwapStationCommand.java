/*
 * Stub station swap command: apply always throws Unimplemented, the other methods return fixed
 * values, and setState ignores its input.
 */
package strata.pswitch;

import strata.util.Unimplemented;

/**
 * Station swap command; applying it is not implemented.
 *
 */
public class SwapStationCommand
{
  public void apply(Object o)
  {
    throw new Unimplemented();
  }

  public boolean hasErrors()
  {
    return false;
  }

  public boolean doCommand()
  {
    return true;
  }

  public boolean undoCommand()
  {
    return true;
  }

  public int getState ()
  {
    return 0;
  }

  public void setState (int state)
  {
  }
}
