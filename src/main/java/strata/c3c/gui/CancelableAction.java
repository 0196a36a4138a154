package strata.c3c.gui;

/**
 * An interface for actions that must support the ability to be canceled.
 */
public interface CancelableAction {
   /**
    * Cancels this action.
    */
    public void cancelAction();
}
