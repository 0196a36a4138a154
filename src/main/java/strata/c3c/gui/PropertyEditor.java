package strata.c3c.gui;

/**
 * This interface should be implemented by anything which has an Apply button.
 * But you should be sure not to implement this interface twice in the same
 * hierarchy.
 */
public interface PropertyEditor
{
	/**
	 * Save any local edits. Throw SaveFailedException if the save failed for
	 * some reason.
	 *
	 * @throws SaveFailedException
	 */
	public void saveChanges() throws SaveFailedException;

	/**
	 * Check if any local edits have changed.
	 *
	 * @return	boolean TRUE if any local edits have changed
	 */
	public boolean isChanged();

	/**
	 * Popup a dialog requesting if the user wishes to save any changes
	 * before exiting.
	 * 
	 * @return int	One of:
	 *					JOptionPane.CANCEL_OPTION
	 *					JOptionPane.YES_OPTION
	 *					JOptionPane.NO_OPTION
	 */
	public int showConfirmDialog();

	/**
	 * Get a string of the items which have changed. If no items have
	 * changed, returns the empty string.
	 */
	public String getChangedItemString();

	/**
	 * Undo changes that have been made
	 */
	public void undoChanges();
}
