/*
 * Declares a single operation that displays the document at a given URL and returns nothing.
 */
package strata.common.service.jnlp.spi;

import java.net.URL;

public interface BrowserService
{
	public void showDocument(URL url);
}
