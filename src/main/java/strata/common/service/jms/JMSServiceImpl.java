package strata.common.service.jms;

import strata.common.service.StrataSessionBean;

/**
*    Service implementation to send XML Audit Events as JMS Messages into an
*    established Queue.
*/

public class JMSServiceImpl extends StrataSessionBean implements JMSService
{
	@Override
	public void sendAuditEventMessage(String auditEventXml) {
		// Delegates to the shared manager, so every bean sends through one session and producer.
		JMSManager.getInstance().sendAuditEventMessage(auditEventXml);
	}
}
