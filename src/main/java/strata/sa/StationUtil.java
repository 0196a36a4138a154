package strata.sa;

import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import strata.c3c.gui.Framework;
import strata.common.Config;
import strata.common.bo.A2Domain;
import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationBOKey;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.SgTable;
import strata.common.service.StrataClient;
import strata.common.service.addressbook.SubscriberAddress;
import strata.common.service.addressbook.SubscriberAddressBOKey;
import strata.common.service.log.Log;
import strata.common.service.password.PasswordException;
import strata.common.service.password.PasswordUtil;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.OrderAccessException;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.StationActionRequest;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.time.TimeManager;
import strata.common.service.vtable.rowdata.RowDataHandler;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.common.service.vtable.rowdata.SQLRowDataHandler;
import strata.nortel.service.opi.A2DomainUtils;
import strata.nortel.service.opi.OPIManager;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.subscriber.ServiceOrderProcessor;
import strata.subscriber.bo.AddressServiceDef;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.bo.SubscriberService;
import strata.util.NumberUtil;
import strata.util.Property;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;
import strata.util.StringUtil;

public class StationUtil {
    private static Class thisClass = StationUtil.class;
    /**
     * Public and mutable, and filled once when the class loads. The last six entries must match
     * the codes accepted by isDmsCallForwardTuiFeature.
     */
    public static final List<String> dmsTuiFeatures = new ArrayList<String>();

    static {
        dmsTuiFeatures.add("ACRJ");
        dmsTuiFeatures.add("CFW");
        dmsTuiFeatures.add("LDSA");
        dmsTuiFeatures.add("LDSO");
        dmsTuiFeatures.add("SCRJ");
        //for call forward features
        dmsTuiFeatures.add("CFU");
        dmsTuiFeatures.add("CFB");
        dmsTuiFeatures.add("CFD");
        dmsTuiFeatures.add("CFDA");
        dmsTuiFeatures.add("CFB_MBS_STATUS");
        dmsTuiFeatures.add("CFD_MBS_STATUS");
    }

    /**
     * This method checks to see if the feature corresponds to one of the DMS
     * call forwarding features supported via TUI.
     *
     * @param featureCode the code of the feature to check
     * @return boolean true if it is a supported call forward feature
     */
    public static boolean isDmsCallForwardTuiFeature(String featureCode) {
        // featureCode must not be null. Only the call-forward subset of dmsTuiFeatures is accepted
        // here.
        if (featureCode.equals("CFU")
                || featureCode.equals("CFB")
                || featureCode.equals("CFD")
                || featureCode.equals("CFDA")
                || featureCode.equals("CFB_MBS_STATUS")
                || featureCode.equals("CFD_MBS_STATUS")) {
            return true;
        }
        return false;
    }

    /**
     * Returns a station object for a specific version of the station
     *
     * @param stationSID      the station to get the version from
     * @param stationVersion the version of the station
     * @return the station
     */
    public static Station getStationVersion(int stationSID, int stationVersion) {
        // Inside the server the BO is read directly. On the client the request goes through
        // StationAdminManager.
        if (StrataClient.isConnectedInternal()) {
            return getStationVersionServerSide(stationSID, stationVersion);
        } else {
            Station station = StationAdminManager.instance()
                                                 .getStationVersion(stationSID, stationVersion);
            return station;
        }
    }

    /**
     * Retrieves the station for a specific stationSID and stationVersion. Call valid only on server side.
     * If station version is 0, it returns the station with status code 1.
     * If station version is >0, it returns the station with that particular station version unless its status code is 2.
     *
     * @param stationSID
     * @param stationVersion
     * @return Station
     */
    public static Station getStationVersionServerSide(int stationSID,
                                                      int stationVersion) {
        if (!StrataClient.isConnectedInternal()) {
            throw new RuntimeException("Call not allowed client side.");
        }
        Station station = null;
        // Version 0 means "the station with status code 1", not a literal version 0. Any other
        // version must also not have status code 2.
        if (stationVersion == 0) {
            try {
                station = (Station) BO.read(StationBOKey.class, "IN_STATION.STATION_SID = " + stationSID + " AND STATUS_CODE = 1");
            } catch (Exception e) {
                e.printStackTrace();
                Log.error(e, "C3CE00217-Error reading in Station BO");
            }
        } else {
            try {
                station = (Station) BO.read(StationBOKey.class, "IN_STATION.STATION_SID = " + stationSID + " AND STATION_VERSION = " + stationVersion + " AND STATUS_CODE != 2");
            } catch (Exception e) {
                e.printStackTrace();
                Log.error(e, "C3CE00217-Error reading in Station BO");
            }
        }
        return station;
    }

    /**
     * This overload copies no subscriber onto the new stations.
     */
    public static void instantiateTemplatesInOrder(Order order, TemplateInstantiationDescriptor descriptor) {
        instantiateTemplatesInOrder(order, descriptor, null);
    }

    /**
     * Instantiate some number of stations from some template into the specified order.
     *
     * @param order            the order
     * @param descriptor       the template instantiation descriptor
     * @param subscriberToCopy the subscriber ID to copy to the station's subscriber ID
     */
    public static void instantiateTemplatesInOrder(Order order, TemplateInstantiationDescriptor descriptor, Subscriber subscriberToCopy) {
        Log.profile("PROF-00094 Instantiate Templates ");
        long instantiateTemplatesStarted = System.currentTimeMillis();

        //get template station
        Station station = getStationVersion(descriptor.getTemplateStationSID().intValue(), 0);
        if (station == null) {
            throw new RuntimeException("C3CE00217-Error reading in Station BO");
        }

        station.setPkCustomer(descriptor.getPkCustomer());
        station.setPkSwitch(descriptor.getPkSwitch());

        if (subscriberToCopy != null)
            station.setSubscriberSID(subscriberToCopy.getSID());

        //clone n number of stations and add the station actions to the order object
        Vector v = StationUtil.batchDuplicate(station, descriptor.getQuantity(), 0);

        Iterator i = v.iterator();

        while (i.hasNext()) {
            StationAction stationAction = (StationAction) i.next();

            // If useing CRP mode, then sets pk of crp for station action.
            if (descriptor.getPkCRP() != 0) {
                stationAction.getTargetStation()
                             .setPkCustomerResourceProfile(descriptor.getPkCRP());
            }

            // set the all appropriate parameters in the station action
            // out of the template

            SubscriberAddress address = station.getAddress();
            if (address != null) {
                SubscriberAddress sa = null;
                // An address with none of the eight contact fields filled is not copied, so the
                // target station's address is set to null. A filled address is cloned for each
                // action so that the stations do not share one instance.
                if (isSubscriberAddressFilled(address)) {
                    try {
                        sa = (SubscriberAddress) address.clone();
                    } catch (CloneNotSupportedException e) {
                        Log.error(e);
                    }
                }

                stationAction.getTargetStation()
                             .setAddress(sa);
            }

            if (subscriberToCopy != null)
                stationAction.getAvailableStation()
                             .setSubscriberSID(subscriberToCopy.getSID());

            // The action joins the order before macros, validation and defaults run on it.
            order.add(stationAction);

            //only need to assign the userFolderSID in the case of template instantiation
            if (descriptor.getUserFolderSID() != null) {
                // assign the new station to the appropriate user folder
                stationAction.setUserFolderSID(descriptor.getUserFolderSID());
            }

            stationAction.evaluateMacros();
            stationAction.validate();

            try {
                stationAction.setDefaultValues();
            } catch (PropertyTypeException e) {
                Log.error(e);
            }

            // Switch-specific defaults run before the DMS PDN pass below. Values filled here are
            // therefore already present when that pass calls setPropertyIfUnset, and those calls
            // keep them.
            setDefaultValues(stationAction);

            if ((stationAction.getSwitchTypeCode()).equals("DMS100")) {
                //if this is a DMS switch, and a PDN number, instantiate the PDN
                if (descriptor.getPdn() != null && stationAction.isActivate()) {
                    Iterator j = stationAction.getFeatureActions().iterator();
                    while (j.hasNext()) {
                        FeatureAction fa = (FeatureAction) j.next();
                        FeatureMember fm = fa.getFeatureMember();
                        if (fm == null)
                            continue;
                        String code = fm.getFeatureCode();
                        try {
                            if (code.equals("DN")) {
                                fm.setPropertyValue("DN", descriptor.getPdn());
                                fm.setPropertyToFirstValueFromDomain("CUSTGRP");
                            } else if (code.equals("SIP_DATA")) {
                                handleSipData(descriptor, fm);
                            } else if (code.equals("MDN")) {
                                // a teen service's MDN should go here.  Currently nothing happens.
                                int i1 = 1;
                            } else if (code.equals("USERID")) {
                                PropertyUtil.setPropertyIfUnset(fm, "USERNAME", descriptor.getPdn());

                                fm.setPropertyToFirstValueFromDomain("ENTERPRISE");
                                fm.setPropertyToFirstValueFromDomain("PROFILE");
                            } else if (code.equals("PASSWD")) {
                                // generate a random 8 character password
                                String password = PasswordUtil.getRandomPassword(8, true, false);

                                // get a property and if it is not defined then go ahead and
                                // assign a password
                                Property p = fm.getProperty("PASSWORD");
                                // Passwords are written only when a PASSWORD property exists and
                                // its value is empty. PASSWORD and CONFIRM_PASSWORD get the same
                                // generated value.
                                if (p != null && PropertyUtil.valueEqualsValue(p.getValue(), "")) {
                                    fm.setPropertyValue("PASSWORD", password);
                                    fm.setPropertyValue("CONFIRM_PASSWORD", password);
                                }
                            } else if (code.equals("VOICEMAIL")) {
                                PasswordUtil.getRandomPassword(4, true, false);
                                fm.setPropertyToFirstValueFromDomain("ProfileName");
                                fm.setPropertyToFirstValueFromDomain("OrganizationName");

                                PropertyUtil.setPropertyIfUnset(fm, "WebLogin", descriptor.getPdn());
                                PropertyUtil.setPropertyIfUnset(fm, "WebPassword",
                                        PasswordUtil.getRandomPassword(8, true, false));
                                PropertyUtil.setPropertyIfUnset(fm, "SecretCode",
                                        PasswordUtil.getRandomPassword(4, true, false));
                            }
                        } catch (PropertyTypeException e) {
                            Log.error(e);
                        } catch (Exception e) {
                            Log.error(e);
                        }
                    }
                }
            }

            //If a subscriber is defined, then populate the address of the telephony with the subscriber address.
            if (subscriberToCopy != null) {
                SubscriberAddress sa = null;

                SubscriberService subscriberService = subscriberToCopy.getService("ADDRESS", AddressServiceDef.servicePackageID);

                if (subscriberService != null) {
                    String defLink = subscriberService.getDefinitionLink();
                    // The service's definition link must be numeric, because it is used as the
                    // integer key of the address record.
                    SubscriberAddressBOKey key = new SubscriberAddressBOKey(new Integer(defLink));
                    try {
                        sa = (SubscriberAddress) BO.read(key);
                    } catch (Exception e) {
                        Log.info("Error reading address service for subscriber " + subscriberToCopy.getName() + ", " + subscriberToCopy.getSID());
                    }
                }

                if (sa != null) {
                    stationAction.setAddress(sa);
                }
            }
        }
        Log.profile("PROF-00095 Instantiate Templates completed in " + (System.currentTimeMillis() - instantiateTemplatesStarted) + " ms");
    }

    /**
     * Returns true when any of the eight contact fields is non-empty. A null address gives false.
     */
    private static boolean isSubscriberAddressFilled(SubscriberAddress address) {
        boolean result = false;

        if (address == null)
            return result;

        if (StringUtil.isNotEmpty(address.getFirstName()) ||
            StringUtil.isNotEmpty(address.getLastName()) ||
            StringUtil.isNotEmpty(address.getBusinessPhone()) ||
            StringUtil.isNotEmpty(address.getHomePhone()) ||
            StringUtil.isNotEmpty(address.getMobilePhone()) ||
            StringUtil.isNotEmpty(address.getPager()) ||
            StringUtil.isNotEmpty(address.getFax()) ||
            StringUtil.isNotEmpty(address.getEmailAddress())) {
            result = true;
        }
        return result;
    }

    // Sets switch-specific default values on the features of the station action
    public static void setDefaultValues(StationAction stationAction) {
        // When station key 1 has a group feature with a group member, that member's sequence is
        // prefixed to the DN. For example, sequence 2 and DN "4000" give "24000". This prefixed
        // value is used for every default below.
        String pdn = stationAction.getDirectoryNumber();

        Key key = stationAction.getAvailableStation()
                               .findStationKey(1);
        if (key != null) {

            FeatureMember fm = key.getGroupFeature();

            if (fm != null && fm.getGroupMember() != null) {
                int seq = fm.getGroupMember()
                            .getSequence();
                pdn = seq + pdn;
            }
        }

        //
        // only do this for A2 switches, not DMS
        //
        if ("A2".equals(stationAction.getSwitchTypeCode()) && stationAction.isActivate()) {
            for (int j = 0; j < stationAction.getFeatureActions()
                                             .size(); j++) {
                FeatureAction fa = (FeatureAction) stationAction.getFeatureActions()
                                                                .get(j);
                FeatureMember fm = fa.getFeatureMember();
                if (fm == null) {
                    continue;
                }
                String code = fm.getFeatureCode();
                try {
                    if ("USER".equals(code)) {
                        //
                        // set default domain if there is one
                        //
                        if (fm.getStationCustomerResourceProfile() != null && StringUtil.isNotEmpty(fm.getStationCustomerResourceProfile()
                                                                                                      .getDomain())) {
                            A2Domain domain = OPIManager.getInstance()
                                                        .getA2Domain(fm.getStationCustomerResourceProfile()
                                                                       .getDomain_sid());

                            // For a subdomain, the loop walks parent SIDs until it reaches a
                            // domain that is not a subdomain. DOMAIN then gets that root's name
                            // and SUBDOMAIN gets the CRP's own domain name.
                            if (domain.isSubDomain()) {
                                A2Domain parentDomain = null;
                                Integer parentDomainSID = domain.getParentDomainSID();

                                do {
                                    parentDomain = OPIManager.getInstance()
                                                             .getA2Domain(parentDomainSID);
                                    parentDomainSID = parentDomain.getParentDomainSID();
                                } while (parentDomain.isSubDomain());

                                fm.setPropertyValue("DOMAIN", parentDomain.getName());
                                fm.setPropertyValue("SUBDOMAIN", domain.getName());
                            } else {
                                fm.setPropertyValue("DOMAIN", fm.getStationCustomerResourceProfile()
                                                                .getDomain());
                            }
                        }

                        // DOMAIN is set above before this point, because the random password is
                        // generated for that domain. If generation fails, pw stays empty.
                        if (StringUtil.isEmpty(fm.getPropertyValue("PASSWORD"))) {
                            //
                            // generate a random password string for this domain
                            // if one hasn't been specified
                            //
                            String pw = "";
                            try {
                                pw = OPIManager.getService()
                                               .generateRandomA2UserPassword(fm.getPkSwitch(), fm.getPropertyValue("DOMAIN"));
                            } catch (PasswordException e) {
                                Log.error(e, "Error retrieving random A2 User Password");
                            }
                            //
                            // set to first value from domain if no one is set
                            //
                            PropertyUtil.setPropertyIfUnset(fm, "PASSWORD", pw);
                            PropertyUtil.setPropertyIfUnset(fm, "CONFIRM_PASSWORD", pw);
                        }
                    }
                } catch (Exception e) {
                    Log.error(e);
                }
            }
        } else if ((stationAction.getSwitchTypeCode()).equals("DMS100") && !StringUtil.isEmpty(pdn)
                   && stationAction.isActivate()) {

            for (Iterator j = stationAction.getFeatureActions()
                                           .iterator(); j.hasNext();) {
                FeatureAction fa = (FeatureAction) j.next();
                FeatureMember fm = fa.getFeatureMember();
                if (fm == null)
                    continue;
                String code = fm.getFeatureCode();
                try {

                    // CUSTGRP comes from the station's CRP when the CRP has one. Otherwise the
                    // first value of the property's domain is used.
                    if ("DN".equals(code) || "DLH".equals(code) || "MLH".equals(code)) {
                        if (fm.getStationCustomerResourceProfile() != null && StringUtil.isNotEmpty(fm.getStationCustomerResourceProfile()
                                                                                                      .getCustGroup()))
                            fm.setPropertyValue("CUSTGRP", fm.getStationCustomerResourceProfile()
                                                             .getCustGroup());
                        else
                            fm.setPropertyToFirstValueFromDomain("CUSTGRP");
                    } else if (code.equals("SIP_DATA")) {

                        Property property = fm.getProperty("SIP_URI");
                        String prefix = Config.getProperty("strata.subscriber.SIP_URI_NAME_PREFIX", "sip");

                        // With no CRP domain, the first non-empty string among the SIP_URI type
                        // values is used as the domain. An empty or "@" URI becomes
                        // prefix+PDN+"@"+value; for example, "sip", "4000" and "d" give
                        // "sip4000@d". A URI starting with "@" gets prefix+PDN put in front. Any
                        // other existing URI is left unchanged.
                        if (property != null) {
                            CustomerResourceProfile crp = fm.getStationCustomerResourceProfile();
                            if (crp == null || !StringUtil.isNotEmpty(fm.getStationCustomerResourceProfile()
                                                                        .getDomain())) {
                                //
                                // set first SIP domain if no domain exists
                                //
                                PropertyType type = property.getType();
                                Map valuesMap = type.getValues(fm);
                                Iterator k = valuesMap.values()
                                                      .iterator();
                                while (k.hasNext()) {
                                    Object o = k.next();
                                    if (o instanceof String) {
                                        String val = (String) o;
                                        if (val == null || val.length() == 0)
                                            continue;
                                        if (PropertyUtil.valueEqualsValue(property.getValue(), "")
                                            || PropertyUtil.valueEqualsValue(property.getValue(), "@")) {
                                            property.setValue(prefix + pdn + "@" + (String) val);
                                            break;
                                        } else {
                                            if (property.getValue()
                                                        .startsWith("@")) {
                                                property.setValue(prefix + pdn + property.getValue());
                                                break;
                                            }
                                        }
                                    }
                                }

                            } else {
                                // check for subdomain
                                if (StringUtil.isEmpty(fm.getPropertyValue("SIP_SUBDOMAIN"))) {
                                    String crpDomainValue = crp.getDomain();
                                    SwitchSummary a2Summary = OPIManager.getInstance()
                                                                        .getAssociatedA2SummaryByPkSwitch(fm.getPkSwitch());
                                    A2Domain a2Domain = A2DomainUtils.getDomain(crpDomainValue, a2Summary);
                                    if (a2Domain.isSubDomain()) {
                                        PropertyUtil.setPropertyIfUnset(fm, "SIP_SUBDOMAIN", crpDomainValue);
                                    }
                                }

                                // get the root domain
                                A2Domain rootDomain = A2DomainUtils.getRootDomain(crp.getDomain_sid());

                                // The default URI always names the root domain, even when the CRP
                                // domain is a subdomain. An existing SIP_URI is kept.
                                String defaultSIPURI = prefix + pdn + "@" + rootDomain.getName();
                                PropertyUtil.setPropertyIfUnset(fm, "SIP_URI", defaultSIPURI);
                            }
                        }

                        //
                        // generate a random password string for this domain
                        // if one hasn't been specified
                        //
                        if (StringUtil.isEmpty(fm.getPropertyValue("SIP_PASSWD"))) {
                            String pw = "";
                            try {
                                pw = OPIManager.getService()
                                               .generateRandomA2UserPassword(fm.getPkSwitch(), StringUtil.getDomain(fm.getPropertyValue("SIP_URI")));
                            } catch (PasswordException e) {
                                Log.error(e, "Error retrieving random A2 User Password");
                            }
                            //
                            // set to first value from domain if no one is set
                            //
                            PropertyUtil.setPropertyIfUnset(fm, "SIP_PASSWD", pw);
                        }

                        //generate a random password for PMC access
                        String pmcPassword = OPIManager.getPmcPasswordPolicyAdminService(fm.getPkSwitch())
                                                       .generateRandomPMCPasswordForPolicy(StringUtil.getDomain(fm.getPropertyValue("SIP_URI")));
                        PropertyUtil.setPropertyIfUnset(fm, "SIP_PMC_PASSWD", pmcPassword);

                        if (StringUtil.isEmpty(fm.getPropertyValue("SIP_LOCATION"))) {
                            fm.setPropertyToFirstValueFromDomain("SIP_LOCATION");
                        }
                    } else if (code.equals("USERID")) {
                        PropertyUtil.setPropertyIfUnset(fm, "USERNAME", pdn);

                        fm.setPropertyToFirstValueFromDomain("ENTERPRISE");
                        fm.setPropertyToFirstValueFromDomain("PROFILE");
                    } else if (code.equals("PASSWD")) {
                        // generate a random 8 character password
                        String password = PasswordUtil.getRandomPassword(8, true, false);

                        // get a property and if it is not defined then go ahead and
                        // assign a password
                        Property p = fm.getProperty("PASSWORD");
                        if (p != null && PropertyUtil.valueEqualsValue(p.getValue(), "")) {
                            fm.setPropertyValue("PASSWORD", password);
                            fm.setPropertyValue("CONFIRM_PASSWORD", password);
                        }
                    } else if (code.equals("VOICEMAIL")) {
                        PasswordUtil.getRandomPassword(4, true, false);

                        //these fields are only populated for Streamwide voicemail
                        if (fm.isStreamwideVoicemail()) {
                            fm.setPropertyToFirstValueFromDomain("ProfileName");
                            fm.setPropertyToFirstValueFromDomain("OrganizationName");

                            PropertyUtil.setPropertyIfUnset(fm, "WebLogin", pdn);
                            PropertyUtil.setPropertyIfUnset(fm, "WebPassword",
                                    PasswordUtil.getRandomPassword(8, true, false));
                            PropertyUtil.setPropertyIfUnset(fm, "SecretCode",
                                    PasswordUtil.getRandomPassword(4, true, false));
                        }
                    }
                } catch (PropertyTypeException e) {
                    Log.error(e);
                } catch (Exception e) {
                    Log.error(e);
                }
            }
        } else if ("C15".equals(stationAction.getSwitchTypeCode()) && !StringUtil.isEmpty(pdn) && (stationAction.isActivate() || stationAction
                                                                                                                                 .isLineFeatureChanging(0))) {
            for (Iterator j = stationAction.getFeatureActions()
                                           .iterator(); j.hasNext();) {
                FeatureAction fa = (FeatureAction) j.next();
                FeatureMember fm = fa.getFeatureMember();
                if (fm == null)
                    continue;
                String code = fm.getFeatureCode();

                try {
                    if ("DN".equals(code) || "MADN".equals(code)) {
                        fm.setPropertyToFirstValueFromDomain("EBS");
                        PropertyUtil.setPropertyIfUnset(fm, "SIP_PASSWORD", PasswordUtil.getRandomPassword(8, false, false));
                        Property property = fm.getProperty("SIP_USERID");
                        if (property != null) {
                            // SIP_USERID is always overwritten, not just filled when unset. For
                            // MADN it gets "_" plus the group member's sequence, so "4000" with
                            // sequence 3 becomes "4000_3".
                            String userid = pdn;

                            if ("MADN".equals(code)) {
                                // append _<sequence number>
                                userid += "_" + fm.getGroupMember()
                                                  .getSequence();
                            }

                            property.setValue(userid);
                        }
                    }
                } catch (Exception e) {
                    Log.error(e);
                }
            }
        }
    }

    /** Handle special logic for SIP data feature*/
    private static Property handleSipData(TemplateInstantiationDescriptor descriptor, FeatureMember fm) throws PropertyTypeException {

        Property property = fm.getProperty("SIP_URI");

        if (property != null) {

            //if the user part of the SIP URI is a macro, then nothing to do.
            if (!StringUtil.isEmpty(property.getValue())) {
                // If the part before '@' is a macro, the method returns here and sets neither the
                // password nor the location.
                int index = property.getValue()
                                    .indexOf('@');
                if (index > -1 && strata.common.bo.PropertyType.isMacro(property.getValue()
                                                               .substring(0, index))) {
                    return property;
                }
            }

            String crpDomainName = "";
            if (fm.getStationCustomerResourceProfile() != null)
                crpDomainName = fm.getStationCustomerResourceProfile()
                                  .getDomain();

            String prefix = Config.getProperty("strata.subscriber.SIP_URI_NAME_PREFIX", "sip");

            if (!StringUtil.isNotEmpty(crpDomainName)) {

                //
                // determine SIP domain
                //
                PropertyType type = property.getType();
                Map valuesMap = type.getValues(fm);
                Iterator k = valuesMap.values()
                                      .iterator();
                while (k.hasNext()) {
                    Object o = k.next();
                    if (o instanceof String) {
                        String val = (String) o;
                        if (val == null || val.length() == 0)
                            continue;
                        if (PropertyUtil.valueEqualsValue(property.getValue(), "") || PropertyUtil.valueEqualsValue(property.getValue(), "@")) {
                            property.setValue(prefix + descriptor.getPdn() + "@" + (String) val);
                            break;
                        } else {
                            if (property.getValue()
                                        .startsWith("@")) {
                                property.setValue(prefix + descriptor.getPdn() + property.getValue());
                                break;
                            }
                        }
                    }
                }
            } else {
                //
                // use crp domain
                //
                property.setValue(prefix + descriptor.getPdn() + "@" + crpDomainName);
            }
        }
        // generate a SIP password string for this domain
        try {
            PropertyUtil.setPropertyIfUnset(fm, "SIP_PASSWD", OPIManager.getService()
                                                                         .generateRandomA2UserPassword(fm.getPkSwitch(), StringUtil.getDomain(fm.getPropertyValue("SIP_URI"))));
        } catch (PasswordException e) {
            Log.error(e, "Error setting generated A2 User Password");
        }
        // Unlike the DMS branch of setDefaultValues, this overwrites SIP_LOCATION without first
        // checking whether it is empty.
        fm.setPropertyToFirstValueFromDomain("SIP_LOCATION");
        return property;
    }

    /**
     * Builds num actions from one station. A null station or num <= 0 gives an empty vector. A
     * template is copied and marked as no longer a template; any other station advances to its
     * next version.
     */
    public static Vector batchDuplicate(Station station, int num, int actionType) {
        Vector v = new Vector();
        if (station == null)
            return v;
        for (int i = 0; i < num; i++) {
            // find first free station version
            Station s = null;
            if (station.isTemplate) {
                s = (Station) station.createCopy();
                s.isFromTemplate = true;
                s.isTemplate = false;
            } else {
                s = station.getNextStationVersion();
            }

            StationAction st = null;
            // 0 = activate, 1 = modify, 2 = deactivate
            switch (actionType) {
            case 0:
                st = StationAction.newActivateStationAction(null, s);
                break;
            case 1:
                st = StationAction.newModifyStationAction(null, station, s);
                break;
            case 2:
                // Deactivation acts on the original station, so the new version s is not used in
                // this case.
                st = StationAction.newDeactivateStationAction(null, station);
            }
            v.addElement(st);
        }
        return v;
    }

    /**
     * Parses the SID from "sid-version"; for example, "1234-5" gives 1234. If the split yields no
     * parts, the result is -1.
     */
    public static int getStationSID(String stationSIDAndVersion) {
        String[] parts = StringUtil.split(stationSIDAndVersion, "-");
        if (parts.length >= 1) {
            return NumberUtil.getInt(parts[0]);
        } else {
            return -1;
        }
    }

    /**
     * Parses the version from "sid-version"; for example, "1234-5" gives 5. If there is no "-"
     * part, the result is -1.
     */
    public static int getStationVersion(String stationSIDAndVersion) {
        String[] parts = StringUtil.split(stationSIDAndVersion, "-");
        if (parts.length >= 2) {
            return NumberUtil.getInt(parts[1]);
        } else {
            return -1;
        }
    }

    //
    // get information requested by client for Station Summary view
    //
    public static Collection gatherStationSummaryViewInfo(Order order) {
        ArrayList a = new ArrayList();

        Iterator i = order.getStationActions()
                          .iterator();
        while (i.hasNext()) {
            StationAction sa = (StationAction) i.next();
            a.add(StationUtil.getStationSummaryView(sa));
        }
        return a;
    }

    public static StationSummaryView getStationSummaryView(StationAction sa) {

        StationSummaryView ssv = new StationSummaryView();
        // Deactivations leave the status unset. Otherwise target status code 0 shows as "P" and
        // any other code shows as "A".
        if (!sa.isDeactivate() && sa.getTargetStation() != null) {
            ssv.setStatus(sa.getTargetStation()
                            .getStatusCode() == 0 ? "P" : "A");
        }
        ssv.setAction(sa.getActionTypeCode());
        ssv.setSid(sa.getStationSID() + "");
        ssv.setVersion(sa.getStationVersion() + "");
        ssv.setDn(sa.getDirectoryNumber());
        ssv.setOe(sa.getTerminal());
        ssv.setDescription(sa.getStationDescription());
        ssv.setOrderSID(sa.getOrderSID() + "");
        ssv.setIsTemplate(sa.isTemplate());
        ssv.setPkCustomer(sa.getPkCustomer());
        ssv.setPkSwitch(sa.getPkSwitch());
        ssv.setUserFolderSID(sa.getUserFolderSID());

        // One MAC address is added per SIP device action, in order.
        Iterator iterator = sa.getSIPDeviceActions()
                              .iterator();
        while (iterator.hasNext()) {
            SIPDeviceAction sdAction = (SIPDeviceAction) iterator.next();
            ssv.addMacAddress(sdAction.getNewMacAddress());
        }

        return ssv;
    }

    /**
     * Popup a dialog displaying a list of stations.  The station to select is the first one in the list, which may not be the desired
     * selection.  Warning - This method is client-side only - it will not work in server-side code.
     *
     * @return the row number selected or null if nothing chosen
     */
    public static Integer showStationSelectionDialog(RowDataStore store) throws IOException {
        StationTablePanel panel = new StationTablePanel();
        SgTable table = panel.getTable();
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setDataStore(store, panel.getColumnCount());
        // The first row is preselected, so the store is expected to hold at least one row.
        table.setRowSelectionInterval(0, 0);
        panel.setPreferredSize(new Dimension(500, 250));

        // The dialog's button and title strings are looked up with this class as the resource key.
        String ok = ResourceManager.getString(thisClass, "dialog.ok");
        String cancel = ResourceManager.getString(thisClass, "dialog.cancel");
        String title = ResourceManager.getString(thisClass, "dialog.title");
        Object[] options = {ok, cancel};
        int value = JOptionPane.showOptionDialog(Framework.getSessionWorkspace(), panel, title, JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

        // Only the OK option (index 0) returns a row. Cancel or closing the dialog returns null.
        if (value == 0) {
            return new Integer(table.getSelectedRow());
        } else {
            return null;
        }
    }

    /**
     * Popup a Station Editor window.  Warning - This method is client-side only - it will not work in server-side code.
     *
     * @param store     the RowDataStore to use as a data source
     * @param rowNumber the row number selected from which to retrieve the data
     * @param sop       specify a service order processor, or null to create one automatically
     * @return the StationEditor created by reference or null if not available
     */
    public static StationEditor showStationEditor(RowDataStore store, int rowNumber, ServiceOrderProcessor sop, boolean deactivate) throws IOException {
        // get the data from the row selected
        // row number of rowDataHandler is one-based
        StationAction stationAction = null;

        // "GUI_UNKNO" stays as the message code only when some exception other than the three
        // handled types is caught.
        String sysMsgCode = "GUI_UNKNO";
        String[] msgArgs = new String[0];
        // The row store is one-based while rowNumber is the zero-based table selection, so
        // rowNumber 0 reads row 1.
        Object row = store.getRow(rowNumber + 1);
        RowDataHandler handler = new SQLRowDataHandler();
        // The column layout is fixed: 0 holds the status code, 1 holds "sid-version", 2 holds the
        // text shown in the access-denied message, and 9 holds the order SID. A null order SID
        // falls back to 0, but a non-numeric one makes parseInt throw.
        String statusCode = (String) handler.getValueAt(row, 0);
        String sidVersion = (String) handler.getValueAt(row, 1);
        int stationSID = getStationSID(sidVersion);
        int stationVersion = getStationVersion(sidVersion);
        String tempStr = ((String) handler.getValueAt(row, 9));// order sid @ index 9
        int orderSID = 0;
        if (tempStr != null)
            orderSID = Integer.parseInt(tempStr);

        // Planned stations cannot be deactivated. For them the method stops here before any
        // lookup.
        if (statusCode.equals("P")) {
            if (deactivate) {
                Display.message("Cannot deactivate a planned station");
                return null;
            }
        }
        try {
            stationAction = getStationAction(stationSID, stationVersion, statusCode, orderSID, deactivate);
        } catch (NoSuchBOException e) {
            sysMsgCode = "ORD_NOTF";
            Log.error(e);
        } catch (BOException e) {
            sysMsgCode = "ORD_NOTF";
            Log.error(e);
        } catch (OrderAccessException e) {
            sysMsgCode = "VLD_USER_STN_ACCESS";
            msgArgs = new String[]{(String) handler.getValueAt(row, 2)};
            Log.debug(e);
        } catch (Exception e) {
            Log.error(e);
        }

        // Every failed lookup ends here with a user message instead of an exception.
        if (stationAction == null) {
            Display.message(new SystemMessage(sysMsgCode, msgArgs));
            return null;
        }

        // An action flagged as needing an update is not opened in the editor.
        if (stationAction.needsUpdate()) {
            Display.message(new SystemMessage("NEEDS_UPDATE"));
            return null;
        }

        if (sop != null) {
            stationAction.setServiceOrderProcessor(sop);
        }

        // On the event thread the editor is built at once and returned. From any other thread it
        // is queued with invokeLater and this method returns null, so a null result does not
        // always mean failure.
        if (SwingUtilities.isEventDispatchThread()) {
            StationEditor ste = new StationEditor(stationAction, false);
            Framework.getViewManager()
                     .add(ste);
            return ste;
        }
        final StationAction fsa = stationAction;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                StationEditor ste = new StationEditor(fsa, false);
                Framework.getViewManager()
                         .add(ste);
            }
        });
        return null;
    }

    /**
     * Planned ("P") stations are looked up as the action already held by their order. Any other
     * status builds a fresh order request at the current server time, and the first action of the
     * resulting order is returned. Because get(0) is used, the first request added decides the
     * action type that callers receive.
     */
    public static StationAction getStationAction(int stationSID, int stationVer, String statusCode, int orderSID, boolean deactivate)
            throws NoSuchBOException, OrderAccessException, BOException, OrderException {
        StationAction stAction = null;

        if (statusCode.equals("P")) {
            stAction = StationAdminManager.instance()
                                          .getCurrentStationAction(stationSID, stationVer, orderSID);
        } else {
            OrderComponentRequest request = new OrderComponentRequest(TimeManager.getServerTime());
            // set deactivate or modify
            if (deactivate)
                request.add(StationActionRequest.createDeactivate(new StationBOKey(stationSID + "-" + stationVer)));
            else
                request.add(StationActionRequest.createModify(new StationBOKey(stationSID + "-" + stationVer)));

            Order order = StationAdminManager.instance()
                                             .createOrder(request);

            stAction = (StationAction) order.getStationActions()
                                            .get(0);
        }

        return stAction;
    }

    /**
     * checks if the station is the primary in a SLA feature
     *
     * @param fm FeatureMember of the station action to check
     * @return true if it is primary member false if not
     */
    public static boolean isPrimarySLAMember(FeatureMember fm) {
        // Only A2 SLA members qualify. The member is primary when PRIMARYNAME equals the USER
        // feature's USER@DOMAIN.
        if ("A2".equals(fm.getSwitchTypeCode()) && "SLA".equals(fm.getFeatureCode())) {
            FeatureMember u = fm.findFeatureMember("USER");
            if (u == null) {
                return false;
            }
            String uri = u.getPropertyValue("USER") + "@" + u.getPropertyValue("DOMAIN");
            if (fm.getPropertyValue("PRIMARYNAME")
                  .equals(uri)) {
                return true;
            }
        }
        return false;
    }

    /**
     * checks if the station is the principal in a WMC feature
     *
     * @param fm FeatureMember of the station action to check
     * @return true if principal false otherwise
     */
    public static boolean isPrincipalWMCMember(FeatureMember fm) {
        // Only A2 WMC members qualify. The member is principal when PRINCIPALNAME equals the USER
        // feature's USER@DOMAIN.
        if ("A2".equals(fm.getSwitchTypeCode()) && "WMC".equals(fm.getFeatureCode())) {
            FeatureMember u = fm.findFeatureMember("USER");
            if (u == null) {
                return false;
            }
            String uri = u.getPropertyValue("USER") + "@" + u.getPropertyValue("DOMAIN");
            if (fm.getPropertyValue("PRINCIPALNAME")
                  .equals(uri)) {
                return true;
            }
        }
        return false;
    }

    /**
     * checks if the feature member being passed in is a primary member for the teen service
     *
     * @param fm the feature member to test
     * @return true if it is the primary member and false otherwise
     */
    public static boolean isPrimaryTeenSubscriber(FeatureMember fm) {
        if (fm == null)
            return false;

        if ("A2".equals(fm.getSwitchTypeCode()) && "TEENSERVICE".equals(fm.getFeatureCode())) {
            FeatureMember u = fm.findFeatureMember("USER");
            if (u == null) {
                return false;
            }
            // The teen check uses USERNAME, not USER, and either the DOMAIN form or the SUBDOMAIN
            // form of the URI matches.
            String uri = u.getPropertyValue("USERNAME") + "@" + u.getPropertyValue("DOMAIN");
            String uriSubDom = u.getPropertyValue("USERNAME") + "@" + u.getPropertyValue("SUBDOMAIN");

            //NOTE:  A primary teen subscriber can have a string for the PrimaryName value in the feature
            //member which can be a user@domain or user@subdomain string
            if ((fm.getPropertyValue("PRIMARYNAME")
                   .equals(uri)) || (fm.getPropertyValue("PRIMARYNAME")
                                       .equals(uriSubDom))) {
                return true;
            }
        }
        return false;
    }

    /**
     * checks if the station is a SIP station
     *
     * @param station the station to check
     * @return boolean indicating it station is a SIP station
     */
    public static boolean isSIP(Station station) {
        String switchTypeCode = station.switchTypeCode;
        boolean returnValue = false;

        // Every A2 station counts as SIP. A DMS100 station counts only with a SIP_DATA feature.
        // All other switch types give false.
        if ("A2".equals(switchTypeCode)) {
            returnValue = true;
        } else if ("DMS100".equals(switchTypeCode)) {
            FeatureMember fmSipData = station.findFeatureMember("SIP_DATA");
            if (fmSipData == null)
                returnValue = false;
            else
                returnValue = true;
        }
        return returnValue;
    }

    /**
     * Checks if the station is set to RES status.
     *
     * @param station
     * @return
     */
    public static boolean isRES(Station station) {
        // The result is true exactly when isRes() returns 0.
        return station.isRes() == 0;
    }

    /**
     * grabs the sip uri out of the station action
     *
     * @param stationAction the station to grab the DN from
     * @return String the SIP URI or the Directory number if it is not a SIP station
     */
    public static String getSIPURI(StationAction stationAction) {
        try {
            FeatureMember fm = stationAction.findFeatureMember("SIP_DATA");

            // Non-SIP stations return their directory number. Any exception gives an empty string.
            if (fm == null) {
                return stationAction.getDirectoryNumber();
            } else {
                return fm.getPropertyValue("SIP_URI");
            }
        } catch (Exception e) {
            Log.error(e, "StationUtil.grabSIPURI failed");
        }
        return "";
    }

    /**
     * Retrieves the LATA requirement to figure out whether it is needed during order activation Returns true or false value based on it
     *
     * @return boolean LATA requirement from switch summary
     */
    public static boolean isLATARequired(FeatureMember instance) {

        // Only the exact value "N" turns the requirement off. A missing or different value means
        // the item is required.
        if ("N".equals(instance.getSwitchSummary()
                               .getProperty("EA_LATANAME_IN_SERVORD"))) {
            return false;
        } else
            return true;
    }

    /**
     * Retrieves the LTG requirement to figure out whether it is needed during order activation Returns true or false value based on it
     *
     * @return boolean LTG requirement from switch summary
     */
    public static boolean isLTGRequired(FeatureMember instance) {

        // Only the exact value "N" turns the requirement off. A missing or different value means
        // the item is required.
        if ("N".equals(instance.getSwitchSummary()
                               .getProperty("SO_PROMPT_FOR_LTG"))) {
            return false;
        } else
            return true;
    }

    /**
     * Returns true if The Station feature belongs to a SUBDOMAIN if it belongs to Root Domain then it will be null and the method will
     * return false.
     *
     * @param userFeature the USER FeatureMember of the station
     * @return boolean Is the station on the Subdomain.
     */
    public static boolean isSAStationOnSubdomain(FeatureMember userFeature) {

        // A non-empty SUBDOMAIN means a subdomain. A root-domain station leaves it empty.
        if (StringUtil.isNotEmpty(userFeature.getPropertyValue("SUBDOMAIN"))) {
            return true;
        } else
            return false;
    }

    /**
     * Returns true if the Station feature belongs to a SUBDOMAIN if it belongs to Root Domain returns false
     *
     * @param sipDataFeature the SIP_DATA FeatureMember of the station
     * @return boolean Is the station on the Subdomain.
     */
    public static boolean isDMSStationOnSubdomain(FeatureMember sipDataFeature) {

        // A non-empty SIP_SUBDOMAIN means a subdomain. A root-domain station leaves it empty.
        if (StringUtil.isNotEmpty(sipDataFeature.getPropertyValue("SIP_SUBDOMAIN"))) {
            return true;
        } else
            return false;
    }
}
