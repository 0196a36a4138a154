/*
 * Declares locale lookups: a description for a user's locale number and user id, and the list of
 * locales for a domain given a default locale number.
 */
package strata.nortel.service.opi;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.service.APIException;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.Locale;

public interface LocaleAdminService extends Service {
    String getLocaleDiscriptionFromUserLocale(Integer userLocale, String userId)
         throws RemoteException, APIException;

    List<Locale> getLocalesBydomain(String domainName, Integer defaultLocale)
            throws RemoteException, APIException;


}
