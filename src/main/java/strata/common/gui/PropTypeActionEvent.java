package strata.common.gui;

import java.awt.event.ActionEvent;

/**
 * ActionEvent dispatched from a PropTypeTextField to specify certain properties of the text field
 */
public class PropTypeActionEvent extends ActionEvent {
  /**
   * An event starts out valid and unformatted. The source must set these flags before dispatching,
   * or listeners only see those defaults.
   */
  private boolean isValid = true;
  private boolean valueFormatted = false;

  public PropTypeActionEvent(Object source, int id, String command) {
    super(source, id, command);    
  }
  
  public PropTypeActionEvent(Object source, int id, String command, int modifiers) {
    super(source, id, command, modifiers);
  }
  
  /**
   * Sets the status of whether the PropTypeTextField value is currently valid
   */
  public void setIsValid(boolean b) {
    isValid = b;
  }
  
  /**
   * Returns the status of whether the PropTypeTextField value is currently valid
   */
  public boolean isValid() {
    return isValid;
  }
  
  /**
   * Sets the status of whether the PropTypeTextField value has been changed by the format operation
   */
  public void setValueFormatted(boolean valueFormatted) {
    this.valueFormatted = valueFormatted;
  }
  
  /**
   * Returns the status of whether the PropTypeTextField value has been changed by the format operation
   */
  public boolean isValueFormatted() {
    return valueFormatted;
  }  
}
