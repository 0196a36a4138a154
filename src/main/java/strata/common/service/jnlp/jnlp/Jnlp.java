/*
 * Holds the fully qualified javax.jnlp service names that JnlpServiceResolver passes to
 * ServiceManager.lookup; each string must match the service interface the lookup result is cast
 * to.
 */
package strata.common.service.jnlp.jnlp;

public interface Jnlp
{
    public interface Class
    {
    	public static final String BASIC_SERVICE = "javax.jnlp.BasicService";
    	public static final String CLIPBOARD_SERVICE = "javax.jnlp.ClipboardService";
    	public static final String FILE_OPEN_SERVICE = "javax.jnlp.FileOpenService";
    	public static final String FILE_SAVE_SERVICE = "javax.jnlp.FileSaveService";
    	public static final String PRINT_SERVICE = "javax.jnlp.PrintService";
    	public static final String PERSISTENCE_SERVICE = "javax.jnlp.PersistenceService";
    }
}
