/*
 * Builds User objects by setting the type, customer key and service provider ID directly. It then
 * asks APISecurityValidator.mayReach whether each user may reach a given customer and provider.
 */
package strata.ws;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import strata.common.bo.User;

/**
 * The access rule of the web-service API: which customers a user of each type may reach.
 */
public class APISecurityValidatorTest {

	private static User user(int type, Integer pkCustomer, Integer serviceProviderID) {
		User user = new User();
		user.userTypeCode = type;
		user.pk_customer = pkCustomer;
		user.serviceProviderID = serviceProviderID;
		return user;
	}

	@Test
	public void systemAdministratorReachesEveryCustomer() {
		User admin = user(User.SYSTEM_ADMINISTRATOR, null, null);
		assertTrue(APISecurityValidator.mayReach(admin, 7, 3));
		assertTrue(APISecurityValidator.mayReach(admin, null, null));
	}

	@Test
	public void customerUserReachesOnlyItsOwnCustomer() {
		User customerUser = user(User.CUSTOMER_USER, 7, 3);
		assertTrue(APISecurityValidator.mayReach(customerUser, 7, 3));
		// Customer 8, or a null customer, fails even with the user's own provider 3, so the
		// customer key must match.
		assertFalse(APISecurityValidator.mayReach(customerUser, 8, 3));
		assertFalse(APISecurityValidator.mayReach(customerUser, null, 3));
	}

	@Test
	public void serviceProviderUserReachesOnlyItsOwnProvidersCustomers() {
		User spUser = user(User.SERVICE_PROVIDER, null, 3);
		assertTrue(APISecurityValidator.mayReach(spUser, 7, 3));
		// A null customer still passes when the provider matches, but a different or null provider
		// fails.
		assertTrue(APISecurityValidator.mayReach(spUser, null, 3));
		assertFalse(APISecurityValidator.mayReach(spUser, 7, 4));
		assertFalse(APISecurityValidator.mayReach(spUser, 7, null));
	}

	@Test
	public void selfCareUserReachesNothing() {
		// Self-care users are refused even when the customer and provider both match their own.
		assertFalse(APISecurityValidator.mayReach(user(User.SELF_CARE_USER, 7, 3), 7, 3));
	}
}
