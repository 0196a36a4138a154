/*
 * Holds a SwapAction together with an undo flag that starts false and changes only through
 * setUndo.
 */
package strata.sa;

import strata.common.bo.SwapAction;

public class SwapChangeAttribute {

  private SwapAction value;
  private boolean undo = false;

  public SwapChangeAttribute(SwapAction value) {
    this.value = value;
  }

  public SwapAction getSwapAction() {
    return value;
  }

  public void setUndo(boolean _undo) {
    undo = _undo;
  }

  public boolean getUndo() {
    return undo;
  }

}
