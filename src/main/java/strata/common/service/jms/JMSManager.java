/*
 * Keeps one process-wide JMS connection, session and queue producer for pushing audit-event XML,
 * plus admin helpers that browse a queue. startup opens the provider connection first and the
 * producer second, because the producer's JNDI lookup and creation use the context and session
 * built in the first step. shutdown closes them in reverse order and clears the singleton, so the
 * next getInstance builds a fresh manager. Both setup steps do nothing unless the OSSPush.enabled
 * setting is true; otherwise the session stays null and sendAuditEventMessage only logs a warning.
 * Send failures are logged, not thrown.
 */
package strata.common.service.jms;

import java.util.Enumeration;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

import strata.common.Config;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;

/**
*    Managed class to start the central OSS Push hub that collects audit events.
*/

public class JMSManager
{
	/**
	 * Name under which getService looks up the JMSService through StrataClient.
	 */
	public  static final String serviceName = "JMSAdmin";
	private static final String QUEUE       = "queue/";
	/**
	 * Shared instance; shutdown sets it back to null.
	 */
	private static JMSManager   jmsManager;

	// Execution members
	private ConnectionFactory cf;
	private Connection connection;
	private InitialContext initialContext;
	private Session session;

	// Audit Event JMS Producer
	private MessageProducer auditEventProducer;
	private Destination auditEventDestination;

	/**
	 * Synchronized so two threads racing on the first call still get one instance.
	 */
	public static synchronized JMSManager getInstance() {
		if (jmsManager == null) {
			jmsManager = new JMSManager();
		}
		return jmsManager;
	}

	public void startup() throws Exception {
		setupConnections();
	}

	public void shutdown() throws Exception {
		shutdownConnections();
		// After this, getInstance returns a new, unconnected manager until startup runs again.
		jmsManager = null;
	}

	/**
	*    Sets up any connections to the JMS Provider and connects the queues as producers.
	*/

	public void setupConnections() throws Exception {
		startJMSProviderConnection();
		startAuditEventProducer();
	}

	public void startJMSProviderConnection() throws Exception {
		if(!Config.getBoolean("OSSPush.enabled")) { return; }

		// Each resource is created only while its field is null, so a repeated call reuses what
		// already exists.
		if(this.initialContext == null) {
			this.initialContext = getContext();
		}

		if(this.cf == null) {
			this.cf = (ConnectionFactory) this.initialContext.lookup(
				Config.getProperty("initial.context.connection.factory")
			);
		}
		if(this.connection == null) {
			this.connection = this.cf.createConnection();
		}
		if(this.session == null) {
			this.session = this.connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		}
		// start is called on every pass, including when the connection was reused.
		this.connection.start();
		Log.info("Successfully started a connection to the JMS Provider.");
	}

	public void shutdownJMSProviderConnection() throws Exception {
		Log.info("Shutting Down JMS Provider Connection");

		/* Close the Session */
		if(this.session != null) {
			// The session is closed before its connection, and each field is nulled so
			// startJMSProviderConnection can rebuild it.
			this.session.close();
			this.session = null;
		}

		/* Close the Connection */
		if(this.connection != null) {
			this.connection.close();
			this.connection = null;
		}

		/* Free the ConnectionFactory */
		if(this.cf != null) {
			this.cf = null;
		}

		/* Close the Initial Context */
		if(this.initialContext != null) {
			this.initialContext.close();
			this.initialContext = null;
		}
	}

	public void stopAuditEventProducer() throws Exception {
		Log.info("Stopping JMS Audit Event Producer");
		if(this.auditEventProducer != null) {
			this.auditEventProducer.close();
			this.auditEventProducer = null;
		}
	}

	public void startAuditEventProducer() throws Exception {
		if(Config.getBoolean("OSSPush.enabled")) {
			// A disabled audit trail still lets the producer start; it only logs an error.
			if(!Config.getBoolean("strata.common.service.audit.enabled")) {
				Log.error("No audit events will be pushed, audit trail is not enabled.");
			}
			Log.info("OSS Push is enabled, starting JMS Audit Event Producer.");
			String auditEventProducerName = Config.getProperty("OSSPush.jms.queue.name");
			// The JNDI name is the "queue/" prefix plus the configured name, so a configured
			// AuditEvents resolves "queue/AuditEvents".
			this.auditEventDestination = (Queue) this.initialContext.lookup(QUEUE + auditEventProducerName);
			this.auditEventProducer    = session.createProducer(this.auditEventDestination);
			// Default lifetime is 1000 * 60 * 60 = 3,600,000 ms, one hour, after which the
			// provider may drop an unread message.
			this.auditEventProducer.setTimeToLive(
				Config.getLong("OSSPush.jms.queue.message.expiryMillis", (1000 * 60 * 60))
			);
        }
	}

	public void shutdownConnections() throws Exception {
		// The producer is closed before the session and connection it was created from.
		stopAuditEventProducer();
		shutdownJMSProviderConnection();
	}

	/**
	*    Sends the audit event XML as a text message through the audit event producer.
	*    Logs a warning if the session or the producer is not available.
	*/
	public void sendAuditEventMessage(String auditEventXML) {
		try {
			TextMessage auditEventMessage = null;

			if(session != null) {
				auditEventMessage = this.session.createTextMessage(auditEventXML);

				if(this.auditEventProducer != null) {
					this.auditEventProducer.send(auditEventMessage);
				} else {
					Log.warning("Failed to send audit event, audit event producer is null.");
				}
			} else {
				Log.warning("Failed to send audit event, JMS session is null.");
			}
		} catch(JMSException jmsExc) {
			Log.error(jmsExc);
		} catch(Exception exc) {
			Log.error(exc);
		}
	}

	public JMSService getService() {
		try {
			return (JMSService)StrataClient.getService(JMSManager.serviceName);
		} catch(ServiceException serviceExc) {
			Log.error(serviceExc, "C3CE00655-Service exception in JMSService");
			return null;
		}
	}

	public String listDestinations()
		throws Exception
	{
		// Fixed text; no provider lookup is made.
		return "Destination:  " + "AuditEventQueue" + "  Type:  Queue";
	}

	public String inspectQueue(String queueName)
		throws Exception
	{
		int count = 0;
		QueueBrowser auditEventBrowser = null;
		Enumeration<TextMessage> messageEnum = null;
		StringBuffer buffer = new StringBuffer();

		try {
			// Uses the same "queue/" prefix as the producer; an unknown name is reported by the
			// catch below instead of thrown.
			Queue theQueue = (Queue) this.initialContext.lookup(QUEUE + queueName);
			auditEventBrowser = this.session.createBrowser(theQueue);
			messageEnum = auditEventBrowser.getEnumeration();

			while(messageEnum.hasMoreElements()) {
				count++;
				TextMessage message = messageEnum.nextElement();
				String auditEventXml = message.getText();
				// Have to replace < and > with html
				auditEventXml = auditEventXml.replace("<", "&lt;");
				auditEventXml = auditEventXml.replace(">", "&gt;");
				buffer.append("\n" + auditEventXml + "\n");
			}
		} catch(NameNotFoundException jndiExc) {
			return "The queue " + queueName + " does not exist.";
		} finally {
			// Runs on every exit, including the early return for a missing queue.
			if(auditEventBrowser != null) {
				auditEventBrowser.close();
			}
		}

		if(buffer.length() == 0) {
			return "There are no messages in the Queue.";
		} else {
			// With two messages the result starts "Total Messages: 2" followed by each escaped XML
			// body between newlines.
			buffer.insert(0, "Total Messages: " + count + "\n");
			return buffer.toString();
		}
	}

	private InitialContext getContext() throws NamingException {
		return new InitialContext();
	}
}
