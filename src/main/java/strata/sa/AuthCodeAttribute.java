package strata.sa;

import strata.common.bo.AuthCodeAction;

/**
 * AuthCodeAttribute class, wraps an AuthCodeAction together with an undo flag.
 */
public class AuthCodeAttribute {

  private AuthCodeAction value;
  /**
   * Starts false and changes only through setUndo. The wrapped action is set once, in the
   * constructor.
   */
  private boolean undo = false;

  /**
   * Constructor for AuthCodeAttribute.
   */
  public AuthCodeAttribute(AuthCodeAction value){
    this.value = value;
  }

  /**
   * Accessor method.
   */
  public AuthCodeAction  getAuthCodeAction(){
    return value;
  }


  /**
   * Sets the undo flag.
   */
  public void setUndo(boolean _undo){
    undo = _undo;
  }

  /**
   * Returns the undo flag.
   */
  public boolean getUndo(){
    return undo;
  }
}
