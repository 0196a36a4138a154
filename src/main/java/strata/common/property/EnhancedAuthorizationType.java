/*
 * Validates an enhanced-authorization enum value against the presence service profile chosen on
 * the same feature. validateValue lets empty input through, runs the inherited enum check, then
 * calls checkEnhancedAuth, which finds the profile's config in the subscriber's A2 domain and
 * rejects "1" when that profile has enhancedAuthorization set to false. Lookups are kept in an
 * instance cache keyed by switch and profile name. formatValue only validates and returns the
 * input unchanged.
 */
package strata.common.property;

import java.util.List;

import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.A2DomainUtils;
import strata.nortel.service.opi.OPIManager;
import strata.util.ExpiringCacheMap;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class EnhancedAuthorizationType extends EnumType {

    private static final String CFG_ARR_NAME = "PresenceSPs";
    private static final String ENHANCED_AUTHORIZATION_PROPERTY = "enhancedAuthorization";
    
    public void validateValue(String value, Object context) throws PropertyTypeException {
        FeaturePropertyMember fpm = null;

        if (context instanceof FeaturePropertyMember) {
            fpm = (FeaturePropertyMember) context;
        }

        if (value == null || value.equals("")) {
            return;
        } else {
            super.validateValue(value, context); // Validate Value

            checkEnhancedAuth(value, fpm);
            
            return;
        }
    }
    
    /**
     * Caches the enhanced-auth flag per switch and service profile name. A flag is only stored when
     * a matching config sets it, so profiles without the property are looked up again on every call.
     */
    private ExpiringCacheMap enhancedAuthMap = new ExpiringCacheMap(600000L);
    /**
     * This method will make a call to find if this SP offers Enhanced Authorization.
     * 
     * @param value
     * @param fpm
     * @throws PropertyTypeException 
     */
    private void checkEnhancedAuth(String value, FeaturePropertyMember fpm) throws PropertyTypeException {
        // Switch-synch orders and contexts without a feature property member skip the check entirely.
        if (fpm == null || (fpm.getFeatureMember().getOrder() != null && fpm.getFeatureMember().getOrder().isSwitchSynchOrder())) {
            // Returning here leaves the value accepted, since only the enum check has run.
            return;
        }
        
        FeatureMember feature = fpm.getFeatureMember();
        // The "SP" property must be present on the feature; its value is the profile name matched
        // against each config "name".
        FeaturePropertyMember serviceProfile = (FeaturePropertyMember) feature.getProperty("SP");

        boolean isEnhancedAuth = true;// default if enhanced auth is not set
        // The same profile name may carry another setting on another switch, so the cache is keyed
        // by the switch as well.
        String cacheKey = (fpm.getStation() == null ? feature.getPkSwitch() : fpm.getStation().getPkSwitch()) + "/" + serviceProfile.getValue();
        // check if value has been found before
        if (enhancedAuthMap.get(cacheKey) != null) {
            isEnhancedAuth = ((Boolean) enhancedAuthMap.get(cacheKey)).booleanValue();
        } else if (StringUtil.isNotEmpty(serviceProfile.getValue()) && fpm.getStation() != null) {
            SwitchSummary a2Summary = null;
            A2Domain a2Domain = null;
            String domainName = "";

            if ("A2".equals(feature.getSwitchTypeCode())) {
                // For an A2 switch the switch itself holds the domain, and the domain name comes
                // from the USER feature, preferring SUBDOMAIN over DOMAIN.
                a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(fpm.getStation().getPkSwitch());

                FeatureMember ftUser = feature.getParentKey().findFeatureMember("USER");

                if (ftUser != null) {
                    if (StringUtil.isNotEmpty(ftUser.getPropertyValue("SUBDOMAIN"))) {// subdomain
                        domainName = ftUser.getPropertyValue("SUBDOMAIN");
                    } else {
                        domainName = ftUser.getPropertyValue("DOMAIN");
                    }
                }
            } else if ("DMS100".equals(feature.getSwitchTypeCode())) {
                // For a DMS100 switch the associated A2 switch is looked up and the domain comes
                // from the SIP_DATA feature.
                a2Summary = OPIManager.getService().getAssociatedA2SummaryByPkSwitch(fpm.getStation().getPkSwitch());

                FeatureMember ftSipData = feature.getParentKey().findFeatureMember("SIP_DATA");
                if (ftSipData != null) {
                    if (StringUtil.isNotEmpty(ftSipData.getPropertyValue("SIP_SUBDOMAIN"))) {// subdomain
                        domainName = ftSipData.getPropertyValue("SIP_SUBDOMAIN");
                    } else {
                        String sipUri = ftSipData.getPropertyValue("SIP_URI");
                        // Takes the text after the first "@"; a URI with no "@" gives indexOf -1,
                        // so substring(0) keeps the whole URI.
                        domainName = sipUri.substring(sipUri.indexOf("@") + 1);
                    }
                }
            }

            if (StringUtil.isNotEmpty(domainName) && a2Summary != null) {
                // Any other switch type leaves domainName empty, so no domain is read and the
                // default true applies.
                a2Domain = A2DomainUtils.getDomain(domainName, a2Summary);
            }

            if (a2Domain != null) {
                Config spsConfigs = a2Domain.getChildConfig(EnhancedAuthorizationType.CFG_ARR_NAME);
                if (spsConfigs != null) {
                    List<Config> spsConfigList = spsConfigs.getChildConfigs();
                    if (spsConfigList != null) {
                        for (Config config : spsConfigList) {

                            if (serviceProfile.getValue().equals(config.getPropertyValue("name"))) {
                                if (StringUtil.isNotEmpty(config.getPropertyValue(EnhancedAuthorizationType.ENHANCED_AUTHORIZATION_PROPERTY))) {
                                    // Boolean.valueOf gives true only for "true" in any letter
                                    // case; every other non-empty text counts as false.
                                    isEnhancedAuth = Boolean.valueOf(config.getPropertyValue(EnhancedAuthorizationType.ENHANCED_AUTHORIZATION_PROPERTY));
                                    enhancedAuthMap.put(cacheKey, Boolean.valueOf(isEnhancedAuth));
                                }
                                // Only the first config with a matching name is used, whether or
                                // not it carries the property.
                                break;// no point in continuing the loop
                            }
                        }
                    }
                }
            }
        }
        
        // Only the code "1" is refused, and only when the profile was found to disallow enhanced
        // authorization.
        if (!isEnhancedAuth && "1".equalsIgnoreCase(value)) {
            throw new PropertyTypeException("Invalid Enhanced Auth Code", value, buildSystemMessage("PRESENCE", "INVALID_ENHANCED_AUTH"));
        }
        
    }

    public String formatValue(String value, Object context) throws PropertyTypeException {

        validateValue(value, context);

        return value;
    }
    
    /**
     * Wraps the parameter at position "0" in a message with no message text of its own and the
     * given code.
     */
    protected SystemMessage buildSystemMessage(String param, String code) {
        BOCollection boc = new BOCollection();

        SystemMessageParameter smp = new SystemMessageParameter("0", param);

        boc.add(smp);

        return new SystemMessage(null, code, boc);
    }
}
