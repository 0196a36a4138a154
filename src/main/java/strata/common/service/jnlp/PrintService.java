package strata.common.service.jnlp;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

/**
*    Provides print facilities.
*/

public interface PrintService
{
	// Gets the default configured printing format.
	public PageFormat getDefaultPage();

	// Display the dialog allowing user format printing.
	public PageFormat showPageFormatDialog(PageFormat page);

	// Print a Pageable object.
	public boolean print(Pageable pageable);

	// Print a Printable object.
	public boolean print(Printable printable);
}
