/*
 * Groups one SLA primary appearance key, fixed at construction, with its secondary appearance keys
 * and SLA data. Both of those stay null until their setters run. Setters store, and getters
 * return, the same references without copying.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.sla.SlaDataDO;
import com.nortelnetworks.ws.sla.SlaPrimaryAppearenceNaturalKeyDO;
import com.nortelnetworks.ws.sla.SlaSecondaryAppearanceNaturalKeyDO;

public class A2SLAGroupDO {
	
	SlaPrimaryAppearenceNaturalKeyDO primarySLA;
	SlaSecondaryAppearanceNaturalKeyDO[] secondarySLAs;
	SlaDataDO SLAdata;
	
	
	public A2SLAGroupDO(SlaPrimaryAppearenceNaturalKeyDO primary) {
		primarySLA = primary;
		
	}
	public SlaPrimaryAppearenceNaturalKeyDO getPrimarySLA()
	{
		return primarySLA;
		
	}
	public void setSecondarySLAs(SlaSecondaryAppearanceNaturalKeyDO[] secondarys)
	{
		secondarySLAs = secondarys;
	}
	
	public SlaSecondaryAppearanceNaturalKeyDO[] getsetSecondarySLAs()
	{
		return secondarySLAs;
	}
	public void setSLAdata(SlaDataDO data)
	{
		SLAdata = data;
	}
	public SlaDataDO getSLAdata()
	{
		return SLAdata;
	}
	
}
