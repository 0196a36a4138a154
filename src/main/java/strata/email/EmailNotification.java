/*
 * Password change mails go out only when the customer has switched them on and names at least one
 * usable address; otherwise nothing is sent and no subscriber is looked up. The subject is built
 * from a resource string and the subscriber's name, and the finished mail is handed to the
 * EmailAdminService given at construction.
 */
package strata.email;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Message;

import strata.common.bo.Customer;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.EmailAdminService;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.subscriber.service.SubscriberAdminService;
import strata.ws.c3cAdmin.subscriber.SubscriberInfo;

/**
 * Tells a customer's chosen recipients that a subscriber's self care password has changed, when
 * the customer asks for it: property zPW_CHANGE_NOTIFICATION is Y, zPW_CHANGE_NOTI_MESS is the
 * text, zPW_CHANGE_RECIPIENTS the addresses (separated by commas, semicolons or blanks) and
 * zPW_EMAIL_SERVER the mail server to send through.
 */
public class EmailNotification {

	private final SubscriberAdminService subscriberService;
	private final EmailAdminService emailService;

	public EmailNotification(SubscriberAdminService subscriberService, EmailAdminService emailService) {
		this.subscriberService = subscriberService;
		this.emailService = emailService;
	}

	public void handlePasswordChangeNotification(Integer pkCustomer, Integer subscriberSID) throws Exception {
		Customer customer = AdminManager.getAdminManager().getCustomer(pkCustomer);
		// A missing customer, an unset property or any value other than Y (in either case) ends
		// quietly, since "Y".equalsIgnoreCase(null) is false.
		if (customer == null || !"Y".equalsIgnoreCase(customer.getPropertyValue(Customer.PW_CHANGE_NOTIFICATION))) {
			return;
		}
		List<Recipient> recipients = new ArrayList<Recipient>();
		String addresses = customer.getPropertyValue(Customer.PW_CHANGE_RECIPIENTS);
		if (addresses != null) {
			for (String address : addresses.trim().split("[,;\\s]+")) {
				if (address.length() > 0) {
					// The address doubles as the display name.
					recipients.add(new Recipient(address, address, Message.RecipientType.TO));
				}
			}
		}
		if (recipients.isEmpty()) {
			Log.warning("No password change recipients for customer " + pkCustomer);
			return;
		}
		SubscriberInfo subscriber = subscriberService.getSubscriberDetails(subscriberSID.intValue());
		// An unknown subscriber still gets a mail, with its SID number in the subject.
		String name = subscriber == null ? String.valueOf(subscriberSID) : subscriber.getSubscriberName();

		StrataEmail email = new StrataEmail();
		email.setRecipientList(recipients);
		email.setSubject(ResourceManager.getString(EmailNotification.class, "subject", new Object[] { name }));
		email.setText(customer.getPropertyValue(Customer.PW_CHANGE_NOTIFICATION_MESSAGE));
		// The mail server is the customer's property value passed unchanged, and the text may be
		// null.
		emailService.sendMail(customer.getPropertyValue(Customer.PW_EMAIL_SERVER), email);
	}
}
