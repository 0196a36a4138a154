/*
 * Copies an A2 user's contact fields straight across and reduces each of its natural-key fields to
 * the key's name through the helper name(). A null user gives null.
 */
package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.common.NaturalKeyDO;
import com.nortelnetworks.ws.user.UserDO;

import strata.nortel.service.opi.vo.User;

/**
 * Converts an A2 user to the strata value object; natural keys are reduced to their names. A
 * null input gives null.
 */
public class UserTranslator {

	public static User toAPIUser(UserDO userDO) {
		if (userDO == null) {
			return null;
		}
		User user = new User();
		user.setName(userDO.getName());
		user.setFirstName(userDO.getFirstName());
		user.setLastName(userDO.getLastName());
		user.setEmail(userDO.getEmail());
		user.setOfficePhone(userDO.getOfficePhone());
		user.setHomePhone(userDO.getHomePhone());
		user.setCellPhone(userDO.getCellPhone());
		user.setFax(userDO.getFax());
		user.setPager(userDO.getPager());
		// Type, status, locale, time zone, country, language and subdomain arrive as keys, so only
		// their names reach the User, and an absent key becomes null.
		user.setType(name(userDO.getType()));
		user.setStatus(name(userDO.getStatus()));
		user.setStatusReason(name(userDO.getStatusReason()));
		user.setLocale(name(userDO.getLocale()));
		user.setTimezone(name(userDO.getTimezone()));
		user.setHomeCountry(name(userDO.getHomeCountry()));
		user.setHomeLanguage(name(userDO.getHomeLanguage()));
		user.setSubDomainName(name(userDO.getSubDomainName()));
		return user;
	}

	/**
	 * Shared by every key field, so null handling is decided here once.
	 */
	private static String name(NaturalKeyDO key) {
		return key == null ? null : key.getName();
	}
}
