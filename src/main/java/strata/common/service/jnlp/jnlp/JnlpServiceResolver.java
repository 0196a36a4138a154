/*
 * Resolves each application service by asking the JNLP ServiceManager for the matching javax.jnlp
 * service and wrapping it in its adapter class, falling back to another ServiceResolver when the
 * platform reports the service unavailable. Five of the six results are cached in fields after the
 * first call, so the lookup or fallback runs once per service while its result stays non-null.
 * File open is instead resolved on every call and falls back to a DevFileOpenService rather than
 * the fallback resolver.
 */
package strata.common.service.jnlp.jnlp;

import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;

import strata.common.service.jnlp.BasicService;
import strata.common.service.jnlp.ClipboardService;
import strata.common.service.jnlp.FileOpenService;
import strata.common.service.jnlp.FileSaveService;
import strata.common.service.jnlp.PersistenceService;
import strata.common.service.jnlp.PrintService;
import strata.common.service.jnlp.dev.DevFileOpenService;
import strata.common.service.jnlp.spi.ServiceResolver;

public class JnlpServiceResolver implements ServiceResolver
{
	private BasicService _basic;
	private ClipboardService _clipboard;
	/**
	 * Consulted only for services whose lookup throws UnavailableServiceException, and never for
	 * the file open service.
	 */
	private ServiceResolver _fallback;
	private FileOpenService _fileOpen;
	private FileSaveService _fileSave;
	private PersistenceService _persistence;
	private PrintService _print;
	
	public JnlpServiceResolver(ServiceResolver fallback)
	{
		_fallback = fallback;
	}

	@Override
	public BasicService lookupBasicService()
	{
		// Because the cache test is a null check, a fallback that returns null is asked again on
		// the next call.
		if (_basic == null)
			try {
				_basic = new JnlpBasicService((javax.jnlp.BasicService)ServiceManager.lookup(Jnlp.Class.BASIC_SERVICE));
			} catch (UnavailableServiceException uex) {
				_basic = _fallback.lookupBasicService();
			}
		return _basic;
	}

	@Override
	public ClipboardService lookupClipboardService()
	{
		if (_clipboard == null)
			try {
				_clipboard = new JnlpClipboardService((javax.jnlp.ClipboardService)ServiceManager.lookup(Jnlp.Class.CLIPBOARD_SERVICE));
			} catch (UnavailableServiceException uex) {
				_clipboard = _fallback.lookupClipboardService();
			}
		return _clipboard;
	}

	@Override
	public FileOpenService lookupFileOpenService()
	{
	    // looked up anew on every call; falls back to the dev implementation
	    try {
            // Each call overwrites the field, so it only ever holds the most recent result and is
            // never read back as a cache.
            _fileOpen = null;
            _fileOpen = new JnlpFileOpenService((javax.jnlp.FileOpenService)ServiceManager.lookup(Jnlp.Class.FILE_OPEN_SERVICE));
        } catch(UnavailableServiceException uex) {
            // Unlike the other lookups, an unavailable file open service is replaced by a new
            // DevFileOpenService on each call, not by the fallback resolver's service.
            _fileOpen = new DevFileOpenService();
        }		
		return _fileOpen;
	}

	@Override
	public FileSaveService lookupFileSaveService()
	{
		if (_fileSave == null)
			try {
				_fileSave = new JnlpFileSaveService((javax.jnlp.FileSaveService)ServiceManager.lookup(Jnlp.Class.FILE_SAVE_SERVICE));
			} catch (UnavailableServiceException uex) {
				_fileSave = _fallback.lookupFileSaveService();
			}
		return _fileSave;
	}

	@Override
	public PersistenceService lookupPersistenceService()
	{
		if (_persistence == null)
			try {
				_persistence = new JnlpPersistenceService((javax.jnlp.PersistenceService)ServiceManager.lookup(Jnlp.Class.PERSISTENCE_SERVICE));
			} catch (UnavailableServiceException uex) {
				_persistence = _fallback.lookupPersistenceService();
			}
		return _persistence;
	}

	@Override
	public PrintService lookupPrintService()
	{
		if (_print == null)
			try {
				_print = new JnlpPrintService((javax.jnlp.PrintService)ServiceManager.lookup(Jnlp.Class.PRINT_SERVICE));
			} catch (UnavailableServiceException uex) {
				_print = _fallback.lookupPrintService();
			}
		return _print;
	}

}
