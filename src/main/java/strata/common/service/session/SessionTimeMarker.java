/*
 * Records a session's start, last-activity and last lease-renewal times in epoch milliseconds;
 * Lombok generates the accessors, and elapsed times are measured against the current clock.
 */
package strata.common.service.session;

import java.io.Serializable;

import lombok.Data;

@Data
public class SessionTimeMarker implements Serializable
{
	private long startTime;
	private long lastActivityTime;
	private long lastLeaseRenewalTime;

	public long getElapsedTimeSinceStartSession()
	{
		return System.currentTimeMillis() - startTime;
	}

	public long getElapsedTimeSinceLastActivity()
	{
		return System.currentTimeMillis() - lastActivityTime;
	}
}
