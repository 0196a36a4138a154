/*
 * Search criteria for audit trail records. It reuses AuditTrail's fields as filter values and adds
 * a from/to date range in place of the single timestamp. Criteria can be set directly or copied
 * from a web-service SearchAuditEventInfo. Either way dts stays null and the key carries no id.
 */
package strata.common.bo;

import strata.ws.c3cAdmin.admin.SearchAuditEventInfo;

public class AuditTrailFinder extends AuditTrail
{
	public java.util.Date fromDate;
	public java.util.Date toDate;

	public AuditTrailFinder(java.util.Date fromDate, java.util.Date toDate,
							Integer serviceProviderId, Integer pkCustomer,
							String type,
							String effectiveUserId, String effectiveUserRole, String userId,
							String index1, String index2, String index3, String index4, String index5,
							String payload)
	{
		this.fromDate = fromDate;
		this.toDate = toDate;

		this.serviceProviderId = serviceProviderId;
		this.pkCustomer = pkCustomer;
		this.type = type;
		this.effectiveUserId = effectiveUserId;
		this.effectiveUserRole = effectiveUserRole;
		this.userId = userId;
		this.index1 = index1;
		this.index2 = index2;
		this.index3 = index3;
		this.index4 = index4;
		this.index5 = index5;
		this.payload = payload;
		this.setBOKey(new AuditTrailBOKey());
	}

	public AuditTrailFinder(SearchAuditEventInfo saei)
	{
		// The dates are copied without checking that fromDate is before toDate.
		this.fromDate = saei.getFromDate();
		this.toDate = saei.getToDate();

		this.serviceProviderId = saei.getServiceProviderSID();
		this.pkCustomer = saei.getCustomerSID();
		this.type = saei.getType();

		this.effectiveUserId = saei.getEffectiveUserId();
		this.effectiveUserRole = saei.getEffectiveUserRole();
		this.userId = saei.getUserId();
		this.index1 = saei.getIndex1();
		this.index2 = saei.getIndex2();
		this.index3 = saei.getIndex3();
		this.index4 = saei.getIndex4();
		this.index5 = saei.getIndex5();
		this.payload = saei.getPayload();

		this.setBOKey(new AuditTrailBOKey());
	}

	public java.util.Date getFromDate()
	{
		return this.fromDate;
	}

	public void setFromDate(java.util.Date fromDate)
	{
		this.fromDate = fromDate;
	}

	public java.util.Date getToDate()
	{
		return this.toDate;
	}

	public void setToDate(java.util.Date toDate)
	{
		this.toDate = toDate;
	}
}
