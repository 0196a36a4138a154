/*
 * Represents one audit record: the service provider and customer it concerns, a timestamp, a type,
 * the acting user and the effective user and role, five free-form index strings and a payload. The
 * key holds only the record id. The record can be built field by field or copied from an
 * AuditEvent through the same constructor. toAuditEventInfo copies every field plus the key id
 * into the web-service AuditEventInfo, and toString lists them one per line.
 */
package strata.common.bo;

import java.io.Serializable;

import strata.common.service.auditTrail.AuditEvent;
import strata.ws.c3cAdmin.admin.AuditEventInfo;

public class AuditTrail extends BO
	implements Serializable
{
	public Integer serviceProviderId;
	public Integer pkCustomer;
	public java.util.Date dts;
	public String type;
	public String effectiveUserId;
	public String effectiveUserRole;
	public String userId;
	public String index1;
	public String index2;
	public String index3;
	public String index4;
	public String index5;
	public String payload;

	public AuditTrail()
	{
		// The default key leaves pkAuditTrail null, so toAuditEventInfo and toString report a null
		// id until a key carrying an id is set.
		this.setBOKey(new AuditTrailBOKey());
	}

	public AuditTrail(Integer serviceProviderId, Integer pkCustomer, java.util.Date dts, String type, String effectiveUserId,
					  String effectiveUserRole, String userId, String index1, String index2, String index3,
					  String index4, String index5, String payload)
	{
		this.serviceProviderId = serviceProviderId;
		this.pkCustomer = pkCustomer;
		this.dts = dts;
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

	public AuditTrail(AuditTrailBOKey boKey)
	{
		// Only the key is set here, and every data field stays null.
		setBOKey(boKey);
	}	
	
	// Used to convert AuditEvent to this object instance
	public AuditTrail(AuditEvent event)
	{
		// Arguments are matched by position, and many adjacent parameters are Strings, so changing
		// the order would compile but put values in the wrong fields. The plural
		// getEffectiveUserRoles fills the single effectiveUserRole field.
		this(
			 event.getServiceProviderId(),
			 event.getPkCustomer(),
			 event.getDateTime(),
			 event.getType(),
			 event.getEffectiveUser(),
			 event.getEffectiveUserRoles(),
			 event.getUser(),
			 event.getIndex1(),
			 event.getIndex2(),
			 event.getIndex3(),
			 event.getIndex4(),
			 event.getIndex5(),
			 event.getPayload()
				);
	}
	
	public AuditTrailBOKey getKey()
	{
		return (AuditTrailBOKey) getBOKey();
	}

	public AuditEventInfo toAuditEventInfo()
	{
		AuditEventInfo aei = new AuditEventInfo();
		// Copies the key's id, which is null when the record was built with a default key.
		aei.setAuditEventSID(this.getKey().pkAuditTrail);
		aei.setServiceProviderSID(serviceProviderId);
		aei.setCustomerSID(pkCustomer);
		aei.setDts(dts);
		aei.setType(type);
		aei.setEffectiveUserId(effectiveUserId);
		aei.setEffectiveUserRole(effectiveUserRole);
		aei.setUserId(userId);
		aei.setIndex1(index1);
		aei.setIndex2(index2);
		aei.setIndex3(index3);
		aei.setIndex4(index4);
		aei.setIndex5(index5);
		aei.setPayload(payload);
		return aei;
	}
	
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("Audit Trail SID = " + this.getKey().pkAuditTrail + "\n");
		buf.append("Service Provider SID = " + this.serviceProviderId + "\n");
		buf.append("Customer SID = " + this.pkCustomer + "\n");
		buf.append("Date/Time = " + this.dts + "\n");
		buf.append("Audit Type = " + this.type + "\n");
		buf.append("Effective User ID = " + this.effectiveUserId + "\n");
		buf.append("Effective User Role = " + this.effectiveUserRole + "\n");
		buf.append("User ID = " + this.userId + "\n");
		buf.append("Index1 = " + this.index1 + "\n");
		buf.append("Index2 = " + this.index2 + "\n");
		buf.append("Index3 = " + this.index3 + "\n");
		buf.append("Index4 = " + this.index4 + "\n");
		buf.append("Index5 = " + this.index5 + "\n");
		buf.append("Payload = " + this.payload + "\n");
		return buf.toString();
	}
}
