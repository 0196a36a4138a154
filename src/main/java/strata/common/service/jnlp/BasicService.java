package strata.common.service.jnlp;

import java.net.URL;

/**
*    An alternative way to display a web document to the way you'd normally
*    show a document on a web page.
*/

public interface BasicService
{
	// Invokes a page in an external browser.
	public boolean showDocument(URL url);

	// Gets the codebase for the JNLP.
	public URL getCodeBase();

	// Checks to see if this JNLP instance is being used while offline.
	public boolean isOffline();
}
