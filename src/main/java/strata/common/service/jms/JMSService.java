package strata.common.service.jms;

import strata.common.service.Service;

/**
*    Service for utilizing JMS within the Web Application Server.
*/

public interface JMSService extends Service
{
	/**
	 * Sends one audit event XML document as a JMS text message.
	 */
	public void sendAuditEventMessage(String auditEventXml);
}
