package strata.admin;

import java.rmi.RemoteException;
import java.util.HashMap;

import strata.common.service.log.BasicLogListener;
import strata.common.service.log.Log;
import strata.common.service.log.LogListener;
import strata.common.service.log.LogViewer;
import strata.common.service.session.ServiceUtil;

/**
 * Logging manager. Listens for log messages.
 */
public class LogMonitorManager extends BasicLogListener
{
	private LogViewer logViewer = null;

	/**
	 * Create a new LogMonitorManager
	 */
	private LogMonitorManager(final LogViewer logViewer)
	{
		this.logViewer = logViewer;
	}

	/**
	 * Creates the Log Manager and exports it for RMI
	 */
	public static LogListener createExported(final LogViewer logViewer)
	{
		LogMonitorManager lmm = new LogMonitorManager(logViewer);

		// Callers get the exported RMI proxy, not the object itself.
		return (LogListener)ServiceUtil.getExportedProxy(lmm);
	}

	/**
	 * Sends the message to any viewers
	 */
	public void deliverMessage(HashMap message)
	{
		try
		{
			logViewer.sendToClient(message);
		}
		catch(RemoteException re)
		{
			// A failed delivery is logged and dropped. The message is not retried.
			Log.error(re, "C3CE00051-Unable to deliver the message to the client." + ('\n') + re.getMessage());
		}
	}
}
