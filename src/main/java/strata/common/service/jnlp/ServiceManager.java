package strata.common.service.jnlp;

import strata.common.service.jnlp.dev.DevServiceResolver;
import strata.common.service.jnlp.jnlp.JnlpServiceResolver;
import strata.common.service.jnlp.spi.ServiceResolver;

/**
*    Enables use of the FileOpen and FileSave services within the application.
*    Services are resolved through the JNLP API when it is available, otherwise
*    through development implementations.
*/
public class ServiceManager
{
	private static ServiceManager _instance;
	private ServiceResolver _resolver;

	// Checks to see if the JNLP service manager can be found, and if it can, it uses it.
	private ServiceManager() {
		// Probing the class by name keeps the JNLP API optional at runtime; when it is present,
		// the JNLP resolver is given a development resolver.
		try {
			Class.forName("javax.jnlp.ServiceManager");
			_resolver = new JnlpServiceResolver(new DevServiceResolver());
		} catch (ClassNotFoundException ex) {
			_resolver = new DevServiceResolver();
		}
	}

	/**
	 * Lazily creates one manager, so the resolver choice is made once and kept for the process.
	 */
	private static ServiceManager getServiceManager() {
		if (_instance == null) {
			_instance = new ServiceManager();
		}
		return _instance;
	}

	private ServiceResolver getResolver() {
		return _resolver;
	}

	public static BasicService lookupBasicService() {
		return getServiceManager().getResolver().lookupBasicService();
	}

	public static ClipboardService lookupClipboardService() {
		return getServiceManager().getResolver().lookupClipboardService();
	}

	public static FileOpenService lookupFileOpenService() {
		return getServiceManager().getResolver().lookupFileOpenService();
	}

	public static FileSaveService lookupFileSaveService() {
		return getServiceManager().getResolver().lookupFileSaveService();
	}

	public static PersistenceService lookupPersistenceService() {
		return getServiceManager().getResolver().lookupPersistenceService();
	}

	public static PrintService lookupPrintService() {
		return getServiceManager().getResolver().lookupPrintService();
	}
}
