/*
 * The remote-side target of LogClient: its forwarder thread passes each queued message to send,
 * and listeners are registered, refiltered and removed through it by integer id.
 */
package strata.common.service.log;

import java.util.HashMap;

import strata.util.NameValueFilterCompileException;

public interface LogFilter {
	public void send(HashMap msg);
	
	public int addLogListener(LogListener logl, String filterRule);
	
	public void setListenerFilterRule(int listenerID, String filterText)
			throws NameValueFilterCompileException;

	public void removeLogListener(int listenerID) ;
}
