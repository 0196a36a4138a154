package strata.common.service.jnlp;

import java.awt.datatransfer.Transferable;

/**
*    Provides clipboard access inside of a JNLP application.
*/

public interface ClipboardService
{
	// Retrieves the contents of the clipboard.

	public Transferable getContents();

	// Sets the content of the clipboard.
	public void setContents(Transferable transferable);
}
