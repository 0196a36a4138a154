/*
 * Implements LogFilter without any listener handling: send prints each message's "message" entry
 * to standard output, adding a listener returns 0 and stores nothing, and removal and rule changes
 * do nothing.
 */
package strata.common.service.log;

import java.util.HashMap;

import strata.util.NameValueFilterCompileException;

public class NullLogFilter implements LogFilter {
	static Logger logger;

	public NullLogFilter() {
	}

	public void removeLogListener(int id) {
	}

	/* (non-Javadoc)
	 * @see strata.common.service.log.LogFilter#send(java.util.HashMap)
	 */
	public void send(HashMap hash) {
		// A message with no "message" entry throws NullPointerException here.
		System.out.println(((hash.get("message")).toString()));
	}

	/* (non-Javadoc)
	 * @see strata.common.service.log.LogFilter#addLogListener(strata.common.service.log.LogListener, java.lang.String)
	 */
	public int addLogListener(LogListener l, String filterRule) {
		return 0;
	}

	/* (non-Javadoc)
	 * @see strata.common.service.log.LogFilter#setListenerFilterRule(int, java.lang.String)
	 */
	public void setListenerFilterRule(int listenerID, String filterRule)
			throws NameValueFilterCompileException {
	}
}
