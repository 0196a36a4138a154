/*
 * Each send first reads the mail server's attributes from the database, builds a fresh JavaMail
 * session from them, then composes and sends one MIME message. Nothing is cached between calls, so
 * a changed server entry takes effect on the next send.
 */
package strata.email;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import strata.common.bo.LogicalDevice;
import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;

/**
 * Sends a StrataEmail through a mail server logical device over SMTP. The server's host, port,
 * sender address and login are the attributes of the EMAIL_SERVER config whose DEVICE_NAME is the
 * device's name, as the logical device sheet stores them.
 */
public class JavaMailClient {

	/**
	 * Self-join: the dev row finds the EMAIL_SERVER config whose DEVICE_NAME equals the parameter,
	 * and the attr rows return every attribute of that same config as code and value pairs, such
	 * as HOST and PORT.
	 */
	private static final String SERVER_QUERY =
		"SELECT attr.CONFIG_ATTR_CODE, attr.VALUE FROM IN_CONFIG_ATTR dev, IN_CONFIG_ATTR attr "
		+ "WHERE dev.CONFIG_CODE = 'EMAIL_SERVER' AND dev.CONFIG_ATTR_CODE = 'DEVICE_NAME' AND dev.VALUE = ? "
		+ "AND attr.CONFIG_SID = dev.CONFIG_SID";

	private final LogicalDevice mailServer;
	private final StrataEmail email;

	public JavaMailClient(LogicalDevice mailServer, StrataEmail email) {
		this.mailServer = mailServer;
		this.email = email;
	}

	/**
	 * Sends the email. The files of its attachment list are attached only when withAttachments
	 * is true.
	 */
	public void sendMail(boolean withAttachments) throws MessagingException {
		if (mailServer == null) {
			throw new MessagingException("No mail server given");
		}
		// An unknown device gives an empty map, which fails the host check below.
		Map<String, String> settings = readServerSettings(mailServer.getLogDevName());
		String host = settings.get("HOST");
		if (host == null || host.length() == 0) {
			throw new MessagingException("Mail server " + mailServer.getLogDevName() + " has no host");
		}
		String port = settings.get("PORT");
		final String user = settings.get("USERNAME");
		final String password = settings.get("PASSWORD");

		Properties props = new Properties();
		props.put("mail.smtp.host", host);
		// A missing or blank port falls back to 25; the value is not checked as a number here.
		props.put("mail.smtp.port", port == null || port.length() == 0 ? "25" : port);
		Authenticator auth = null;
		// Authentication is switched on only when a user name is stored; the password may still be
		// null.
		if (user != null && user.length() > 0) {
			props.put("mail.smtp.auth", "true");
			auth = new Authenticator() {
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(user, password);
				}
			};
		}
		// getInstance builds a new session each call rather than the shared default one, so
		// settings of different servers do not mix.
		Session session = Session.getInstance(props, auth);

		MimeMessage message = new MimeMessage(session);
		String from = settings.get("FROM_ADDRESS");
		if (from != null && from.length() > 0) {
			message.setFrom(new InternetAddress(from));
		} else {
			// With no stored sender the session's default local address is used.
			message.setFrom();
		}
		if (email.getRecipientList() != null) {
			for (Recipient recipient : email.getRecipientList()) {
				message.addRecipient(recipient.getRecipientType(), toAddress(recipient));
			}
		}
		message.setSubject(email.getSubject());
		message.setSentDate(new Date());

		String text = email.getText() == null ? "" : email.getText();
		// Null text becomes an empty body. Without attachments, or when none are listed, the mail
		// is plain text and the attachment list is ignored.
		if (withAttachments && email.getAttachmentList() != null && !email.getAttachmentList().isEmpty()) {
			Multipart multipart = new MimeMultipart();
			MimeBodyPart textPart = new MimeBodyPart();
			textPart.setText(text);
			multipart.addBodyPart(textPart);
			for (String fileName : email.getAttachmentList()) {
				MimeBodyPart filePart = new MimeBodyPart();
				try {
					// One unreadable file fails the whole send before anything goes out.
					filePart.attachFile(new File(fileName));
				} catch (IOException e) {
					throw new MessagingException("Cannot attach " + fileName, e);
				}
				multipart.addBodyPart(filePart);
			}
			message.setContent(multipart);
		} else {
			message.setText(text);
		}

		// Transport.send connects, sends and closes, throwing on failure, so the log line is
		// written only after success.
		Transport.send(message);
		Log.info("Mail '" + email.getSubject() + "' sent through " + host + " to " + email.getRecipientList());
	}

	private static InternetAddress toAddress(Recipient recipient) throws MessagingException {
		InternetAddress address = new InternetAddress(recipient.getAddress());
		// The display name is set only when it differs from the address, so a recipient whose name
		// equals its address is sent as the bare address. A name that cannot be encoded is logged
		// and left off rather than failing the mail.
		if (recipient.getName() != null && !recipient.getName().equals(recipient.getAddress())) {
			try {
				address.setPersonal(recipient.getName());
			} catch (IOException e) {
				Log.warning("Recipient name not encodable: " + recipient.getName());
			}
		}
		return address;
	}

	private static Map<String, String> readServerSettings(String deviceName) throws MessagingException {
		Map<String, String> settings = new HashMap<String, String>();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(SERVER_QUERY);
			stmt.setString(1, deviceName);
			rset = stmt.executeQuery();
			while (rset.next()) {
				// If one attribute code appears in several rows, the row read last wins.
				settings.put(rset.getString(1), rset.getString(2));
			}
		} catch (Exception e) {
			Log.error(e, "Error reading mail server " + deviceName);
			throw new MessagingException("Cannot read mail server " + deviceName, e);
		} finally {
			// Closed in finally, so connection, result set and statement are released whichever
			// step failed.
			DBUtil.close(conn, rset, stmt);
		}
		return settings;
	}
}
