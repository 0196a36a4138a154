/*
 * Declares access to the selected LogMessage, stepping between logs, and two property-sheet
 * callbacks.
 */
package strata.admin;

public interface LogMessageController {

	public LogMessage getSelectedLog();

	public boolean moveToNextLog();
	public boolean moveToPreviousLog();

	public void onPropertySheetDestroy();
	public void onPropertySheetClose();
}
