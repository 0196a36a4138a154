/*
 * Answers locale questions for a switch through its remote locale administration service. Each
 * private fetcher resolves the switch summary from the switch key, gets a service handle and makes
 * one remote call, turning a ProvisioningException into an APIException. getLocalesBydomain
 * combines three such calls (the system locale list, the domain's enabled locales and the domain
 * default) into one view record per system locale. The description lookup is a standalone single
 * call.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.LocaleNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.locale.LocaleAdminIF;
import com.nortelnetworks.ws.locale.LocaleDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import strata.common.bo.SwitchSummary;
import strata.common.db.DBUtil;
import strata.common.service.APIException;
import strata.nortel.service.opi.vo.Locale;
import strata.nortel.service.sopi.BaseWebServiceImpl;

public class LocaleAdminServiceImpl extends BaseWebServiceImpl implements LocaleAdminService {

    /**
     * Looks up one locale by its name key and returns its description, or null when the service
     * returns no locale data. A ProvisioningException goes through
     * ProvisioningExceptionTranslator, while a RemoteException passes through unchanged.
     */
    @Override
    public String getLocaleDiscriptionFromUserLocale(Integer pkSwitch, String locale) throws RemoteException, APIException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		LocaleNaturalKeyDO localeKeyDO = new LocaleNaturalKeyDO(locale);
        LocaleAdminIF localeService = OPIServiceManager.getLocaleAdminService(a2Summary);
        try {
            LocaleDO localeDO = localeService.getLocaleData(localeKeyDO);
            if (localeDO == null) return null;
            return localeDO.getDescription();
        }
		catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
    }

	/**
	 * Returns every locale defined on the switch, wrapped by Arrays.asList, so callers get a
	 * fixed-size list that cannot grow or shrink.
	 */
	private List<LocaleDO> getSystemLocalesList(Integer pkSwitch) throws RemoteException, APIException {
		List<LocaleDO> systemLocalesList = new ArrayList<>();
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		LocaleAdminIF localeService = OPIServiceManager.getLocaleAdminService(a2Summary);
			try {
				systemLocalesList =  Arrays.asList(localeService.getSystemLocalesList());
			}
			catch (ProvisioningException pe) {
				throw ProvisioningExceptionTranslator.getAPIException(pe);
					}
		return systemLocalesList;
	}

	/**
	 * Only the names of these keys are used later, to decide which system locales count as
	 * enabled.
	 */
	private List<LocaleNaturalKeyDO> getDomainLocales(String domainName, Integer pkSwitch) throws RemoteException, APIException {
		List<LocaleNaturalKeyDO> domainLocales = new ArrayList<>();
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		LocaleAdminIF localeService = OPIServiceManager.getLocaleAdminService(a2Summary);
			try {
				domainLocales =  Arrays.asList(localeService.getDomainLocales(new DomainNaturalKeyDO(domainName)));
			}
			catch (ProvisioningException pe) {
				throw ProvisioningExceptionTranslator.getAPIException(pe);
			}
		return domainLocales;
	}

	private LocaleNaturalKeyDO getDefaultDomainLocale(String domainName, Integer pkSwitch) throws RemoteException, APIException {
		LocaleNaturalKeyDO defaultDomainLocale = null;
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		LocaleAdminIF localeService = OPIServiceManager.getLocaleAdminService(a2Summary);
			try {
				defaultDomainLocale =  localeService.getDefaultDomainLocale(new DomainNaturalKeyDO(domainName));
			}
			catch (ProvisioningException pe) {
				throw ProvisioningExceptionTranslator.getAPIException(pe);
					}
			return defaultDomainLocale;
	}

	/**
	 * Makes three separate remote calls, then walks the system list in order, so the result has
	 * one entry per system locale, including locales the domain does not use.
	 */
	@Override
	public List<Locale> getLocalesBydomain(String domainName, Integer pkSwitch) throws RemoteException, APIException {
		List<LocaleDO> allLocales = getSystemLocalesList(pkSwitch);
		List<LocaleNaturalKeyDO> domainLocaleNames = getDomainLocales(domainName, pkSwitch);
		LocaleNaturalKeyDO domainDefaultLocale = getDefaultDomainLocale(domainName, pkSwitch);
		List<Locale> localesDomain = new ArrayList<>();
		//build locales per domain
		for (int i = 0; i < allLocales.size(); i++) {
			Locale localeDomain = new Locale();
			LocaleDO locale = allLocales.get(i);
			try {
				localeDomain.setName(locale.getName());
				localeDomain.setDesc(locale.getDescription());
				// The default flag uses an exact, case-sensitive name match. For example, with
				// system locales en_US and fr_FR, domain locales [en_US] and default en_US, en_US
				// is flagged default and enabled, while fr_FR is neither.
				localeDomain.setDefaultLocale(DBUtil.getYesNo(locale.getName().equals(domainDefaultLocale.getName())));
				localeDomain.setDefaultLocaleDomain(domainDefaultLocale.getName());
				// Each system locale triggers a linear scan of the domain keys, so the cost grows
				// with the product of the two list sizes.
				boolean isLocaleEnabled = domainLocaleNames.stream().anyMatch(s -> locale.getName().equals(s.getName()));
				localeDomain.setIsEnable(isLocaleEnabled);
				localesDomain.add(localeDomain);
			}
			catch (Exception e) {throw e;}
		}
		return localesDomain;
	}
}
