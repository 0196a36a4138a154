/*
 * Operations of the Time controller exposed through JMX: service name, scheduler info and removing
 * an entry by SID.
 */
package strata.common.service.time;

import java.util.List;

public interface TimeServiceControllerMBean 
{
	public String getServiceName();
	public List   getSchedulerInfo();
	public boolean removeEntry (int entrySID);
}
