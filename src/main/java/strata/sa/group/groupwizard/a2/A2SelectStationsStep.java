package strata.sa.group.groupwizard.a2;

import foxtrot.Task;
import foxtrot.Worker;

import java.util.HashSet;
import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.Customer;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.FeatureMember;
import strata.common.bo.GroupActionMsg;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.gui.DataSetterException;
import strata.common.service.APIException;
import strata.common.service.admin.AdminManager;
import strata.pswitch.a2.A2SwitchType;
import strata.sa.group.groupwizard.SelectStationsStep;
import strata.util.Filter;
import strata.util.Property;
import strata.util.StringUtil;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**  This is step that contains components related to A2 hunt groups. */

public abstract class A2SelectStationsStep extends SelectStationsStep {

    /**
     * List of a station incompatible services.
     */
    protected HashSet<String> incompatibleServices = new HashSet<String>();

    public A2SelectStationsStep(Wizard wizard) {
        super(wizard);
    }

    /**
     * This method will cause a <code>FeatureMember</code> to be deactivated on
     * the <code>StationAction</code>.  However, before the member is deactivated, we want
     * to ensure that it (the member) and this component (hunt group) are
     * compatible when in use on the same station.
     */
    protected void assertCanInsert(StationAction stnAction) throws DataSetterException {

        String featureCode = getFeatureCode();
        // This is the station's existing member of the same feature as the group being built, or
        // null if there is none.
        FeatureMember fm = stnAction.findFeatureMember(featureCode);

        if (fm != null) {
            // There's a Name attribute on the Call Pick Up feature made by
            // default with an empty string value.
            if (!StringUtil.isEmpty(fm.getPropertyValue("NAME")) ||
                    !StringUtil.isEmpty(fm.getPropertyValue("PRIMARYNAME")) ||
                    !StringUtil.isEmpty(fm.getPropertyValue("PRINCIPALNAME"))) {

                Property groupType = getGroupAction().getTargetGroup().getProperty("GROUP_TYPE");

                // Only call pickup and non-DNH hunting groups may share a station
                // with an existing named member.
                if ((!featureCode.equals("CALLPICKUP") &&
                        !featureCode.equals("HUNTING")) ||
                        ((groupType != null) && groupType.getValue()
                        .contains("DNH"))) {
                    SystemMessage cpuOnStation = buildSystemMessage("VLD_STN_1");
                    throw new DataSetterException(cpuOnStation);
                }
            } else if (fm.getPropertyValue("NAME").isEmpty() &&
                    getFeatureCode().equals("SLA")) {
                // An unnamed SLA member is removed from the station.
                stnAction.deactivate(fm);
            }
        }

        //If the customer is using CRPs we want to make sure
        //that everything is the same
        Customer cust = AdminManager.getAdminManager().getCustomer(stnAction.getPkCustomer());
        if (cust.isCustomerResourceProfilesEnabled()) {
            validateCRPCompatibility(stnAction);

        }

        validateServices(stnAction);

        validateUserTypeCompatibility(stnAction);

        validateDomainCompatibility(stnAction);

        // getA2Summary returns null here, so this check runs only when a subclass supplies a
        // summary.
        SwitchSummary a2Sumary = getA2Summary(stnAction.getPkSwitch());
        if (a2Sumary != null && A2SwitchType.isVersion21_0OrLater(a2Sumary)) {
            validateCoreSESMServiceProfile(stnAction);
        }
    }

    private void validateCRPCompatibility(StationAction stnAction) throws DataSetterException {
        try {
            CustomerResourceProfile crp = AdminManager.getAdminManager()
                    .getCustomerResourceProfile(stnAction.getPkCustomer(),
                    getGroupAction().getTargetGroup().getPkCustomerResourceProfile());

            // A missing profile key counts as 0. A station and group with no profile both give 0
            // and match; a station with none against group profile 7 gives 0 != 7 and is rejected.
            int stationCrp = 0;
            int groupCrp = 0;

            if ((stnAction.getAvailableStation() != null) &&
                    (stnAction.getAvailableStation().getPkCustomerResourceProfile() != null)) {
                stationCrp = stnAction
                        .getAvailableStation()
                        .getPkCustomerResourceProfile()
                        .intValue();
            }

            if (getGroupAction().getTargetGroup().getPkCustomerResourceProfile() !=
                    null) {
                groupCrp = getGroupAction()
                        .getTargetGroup()
                        .getPkCustomerResourceProfile()
                        .intValue();
            }

            if (stationCrp != groupCrp) {
                // The profile name in the message comes from the group's profile, which was looked
                // up above.
                GroupActionMsg msg =
                        new GroupActionMsg("VLD_FEAT_NOT_IN_PROFILE",
                        new String[]{"Group Member",
                    stnAction.getAvailableStation().getDirectoryNumber(),
                    crp.getResourceProfileName()});

                throw new DataSetterException(msg);
            }


        } catch (APIException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks services in the interal <code>incompatibleServices</code> HashSet, and throws a
     * validation exception if the stnAction has one of these services.
     * @param stnAction The <code>StAction</code>.
     * @throws DataSetterException.
     */
    protected void validateServices(StationAction stnAction) throws DataSetterException {

        // Rejects the station if it already has one of the incompatible services.
        for (Object objService : getIncompatibleServices()) {
            String service = (String) objService;

            // Any other incompatible service rejects the station whenever it is present. The first
            // match ends the loop.
            if (stnAction.findFeatureMember(service) != null &&
                    // WMC and SLA only conflict when they belong to the station's own directory number.
                    ((!service.equals("WMC")) ||
                            stnAction.findFeatureMember(service).getPropertyValue("PRINCIPALNAME").equals(stnAction.getDirectoryNumber())) &&
                    ((!service.equals("SLA")) ||
                            stnAction.findFeatureMember(service).getPropertyValue("PRIMARYNAME").equals(stnAction.getDirectoryNumber()))) {
            	SystemMessage incompatibleServicesOnStation = buildSystemMessage("INVLD_FEAT");

                throw new DataSetterException(incompatibleServicesOnStation);
            }
        }
    }

    /**
     * Overriding method should validate domain compatibility. Base implementation is no-op.
     *
     * @param stnAction The <code>stnAction</code>.
     * @throws DataSetterException
     */
    protected void validateDomainCompatibility(StationAction stnAction) throws DataSetterException {
    }

    /**
     * Overriding method should validate usertype compatibility. Base
     * implementation is no-op.
     *
     * @param stnAction The <code>stnAction</code>.
     * @throws DataSetterException
     */
    protected void validateUserTypeCompatibility(StationAction stnAction) throws DataSetterException {
    }

    /**
     * Returns filter that checks for compatibilty of attached services and hunt
     * groups.
     */
    public Filter getStationActionFilter() {
        // The base filter runs first, so deactivated stations and non-virtual stations without a
        // terminal never reach the checks below.
        final Filter superFilter = super.getStationActionFilter();
        return new Filter() {
            public boolean meetsCriteria(Object obj) {

                boolean superWorks = superFilter.meetsCriteria(obj);
                if (!superWorks) {
                    return false;
                }
                StationAction stnAction = (StationAction) obj;

                int stnPKSwitch = stnAction.getPkSwitch();
                int grpPKSwitch = getGroupAction()
                        .getTargetGroup()
                        .getPKSwitch();

                // Only stations on the group's own switch can join.
                if (stnPKSwitch != grpPKSwitch) {
                    return false;
                }

                // Hunting groups that are not DNH groups accept the station.
                Property groupType = getGroupAction().getTargetGroup().getProperty("GROUP_TYPE");
                if (getFeatureCode().equals("HUNTING") &&
                            (groupType != null) && !groupType.getValue().contains("DNH")) {
                    return true;
                }


                // Call pickup groups accept the station.
                if (getFeatureCode().equals("CALLPICKUP")) {
                    return true;
                }

                // For other feature codes, a station is listed when it has no member of the
                // feature or only an unnamed one.
                if (stnAction.findFeatureMember(getFeatureCode()) != null) {
                    // There's a Name attribute on the Call Pick Up feature made by default with 
                    // an empty string value. In that case, we would want to allow that.
                    if (StringUtil.isEmpty(stnAction.findFeatureMember(getFeatureCode())
                            .getPropertyValue("NAME"))) {
                        return true;
                    }

                    return false;
                }

                return true;
            }
        };
    }

    public abstract Step next();

    /**
     * Returns the feature code for this component.
     */
    protected abstract String getFeatureCode();

    /**
     * Returns the incompatible services for this component
     */
    protected String getIncompatibleServicesString() {
        return getIncompatibleServices().toString();
    }

    /**
     * Returns incompatibleServices.
     * @return incompatibleServices.
     */
    protected HashSet<String> getIncompatibleServices() {
        return incompatibleServices;
    }

    /**
     * Adds service codes to the list of Incompatible Services.
     * @param services service codes.
     */
    protected void addIncompatibleServices(String... services) {
        for (String service : services) {
            incompatibleServices.add(service);
        }
    }

    protected void addNewMembers() throws Exception {
        // Activates or names the group feature on each selected station.
        Worker.post(new Task() {
            public Object run() throws Exception {
                String groupName = getTargetGroup().getName();
                for (Iterator iter = getStationActions().iterator(); iter.hasNext();) {
                    StationAction stAction = (StationAction) iter.next();
                    FeatureMember featureMember = stAction.findFeatureMember(getFeatureCode());
                    if (featureMember != null) {
                        // An unnamed member gets the group name.
                        if (StringUtil.isEmpty(featureMember.getPropertyValue("NAME"))) {
                            // A member that already has a name is left as it is.
                            stAction.modify(1, getFeatureCode(), new String[] { "NAME=" + groupName });
                        }
                    } else {
                        stAction.activate(1, getFeatureCode(), new String[] { "NAME=" + groupName });
                    }
                }
                return null;
            }

        });
    }

    protected void validateCoreSESMServiceProfile(StationAction stationAction) throws DataSetterException {
    }

    protected SwitchSummary getA2Summary(Integer sid){
        return null;
    }

    protected SystemMessage buildSystemMessage(String mnemonic){

		// Parameter "0" is always the feature code. Parameter "1", the incompatible service list,
		// is added only for INVLD_FEAT.
		SystemMessageParameter smp0 = new SystemMessageParameter("0", getFeatureCode());
		
		BOCollection boc  = new BOCollection();
		boc.add(smp0);
		
		if(mnemonic.equals("INVLD_FEAT"))
		{
			SystemMessageParameter smp1 = new SystemMessageParameter("1",getIncompatibleServicesString());
			boc.add(smp1);
		}
		return new SystemMessage("Feature " + getFeatureCode() + " oncePerStation or incompatibles",
		mnemonic, boc);
    }
}
