/*
 * Callbacks that the entry panel's OK and Cancel buttons invoke on their owner.
 */
package strata.admin;

public interface PasswordParent
{
	public void performOKAction();

	public void performCancelAction();
}
