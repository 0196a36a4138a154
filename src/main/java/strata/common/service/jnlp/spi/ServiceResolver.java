/*
 * Declares one lookup method per application service; JnlpServiceResolver implements it and also
 * takes another instance as a fallback for services the JNLP platform cannot supply.
 */
package strata.common.service.jnlp.spi;

import strata.common.service.jnlp.BasicService;
import strata.common.service.jnlp.ClipboardService;
import strata.common.service.jnlp.FileOpenService;
import strata.common.service.jnlp.FileSaveService;
import strata.common.service.jnlp.PersistenceService;
import strata.common.service.jnlp.PrintService;

public interface ServiceResolver
{
	public BasicService lookupBasicService();
	public ClipboardService lookupClipboardService();
	public FileOpenService lookupFileOpenService();
	public FileSaveService lookupFileSaveService();
	public PrintService lookupPrintService();
	public PersistenceService lookupPersistenceService();
}
