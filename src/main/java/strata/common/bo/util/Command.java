package strata.common.bo.util;

/**
 * Defines the behavior for an object which is used as a one-way command
 * or apply action implemented as the 'command pattern'
 *
 * <P>Thread safety depends on the implementation
 */
public interface Command{

  /**
   * Uninterruptable command execution.
   * The object sent should be the delegated command with private
   * instvars mapped to the correct context for this apply
   * to occur
   */
  public void apply(Object ruleTarget);

  /**
   * Returns true if the rule has failed
   * @return boolean returns true if there is an error
   */
  public boolean hasErrors();

  /**
   * Returns true if the command was successful
   *
   * @return True if this implementation is successful
   */
  public boolean doCommand(Object ruleTarget);


  /**
   * Undoes the command for the given target
   */
  public boolean undoCommand(Object ruleTarget);	

  /**
   * Returns an int representation of the state of this
   * command.  subclasses of implementation overrides this
   * with valid states
   */
  public int getState();


  /**
   * Sets the current state of this Command
   *
   */
  public void setState(int stateCode);

}
