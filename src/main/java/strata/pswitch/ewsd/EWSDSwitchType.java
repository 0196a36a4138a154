/*
 * Supplies the EWSD behaviour of the switch-type business object: the station editor class name,
 * an EWSDCommandFactory, the OE property type code, the image and message suffix, the collector
 * for station synchronization, and the EDITEQN text for OE changes. getActivatableFeatureFilter
 * joins the LCC filter, the user's activation rights and the station's configuration group into
 * one filter. Property and model change events it receives are passed straight on to this object's
 * own listeners.
 */
package strata.pswitch.ewsd;

import java.beans.PropertyChangeEvent;
import java.util.Properties;

import strata.common.bo.BO;
import strata.common.bo.ConfigurationGroup;
import strata.common.bo.DirectoryNumber;
import strata.common.bo.FeatureMember;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationActionMsg;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.StatusListener;
import strata.common.service.admin.UserFeatAccRoleFacade;
import strata.common.service.switchtype.ByLCCFilter;
import strata.pswitch.Collector;
import strata.pswitch.Feature;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchCommandFactory;
import strata.pswitch.SwitchMessage;
import strata.util.Filter;
import strata.util.ModelChangeEvent;

public class EWSDSwitchType extends SwitchTypeBO
{
    static final long serialVersionUID = 7219402067494072058L;

    private static String        EDITOR_CLASS_NAME = "strata.sa.EWSDStationEditorPanel";

	private static String		 OE_TYPE = "LEN_WILDCARD_EWSD";

	@Override
	public String getStationEditor()
	{
		return EDITOR_CLASS_NAME;

    }

	/**
	 * Being static, one Properties instance serves every EWSD switch type object, and
	 * getOrderProcessingParamSet returns it as it is.
	 */
	final static Properties orderCapabilities = new Properties();

    @Override
    public SwitchCommandFactory getSwitchCommandFactory()
    {
        return new EWSDCommandFactory();
    }

    /**
     * Only the DN feature counts as primary, and the code comparison is case-sensitive.
     */
    @Override
    public boolean isPrimary(FeatureMember ftMem)
    {
        if(ftMem.getFeatureCode().equals("DN"))
            return true;
        return false;
    }

    @Override
    public String getSystemMessageCodeSuffix()
    {
        return "_EWSD";
    }

	@Override
	public String getOELenPropertyTypeCode()
	{
		return OE_TYPE;
	}

    /**
     * Returns null for every station action, so this type produces no DN-presence message.
     */
    @Override
    public StationActionMsg validateDNPresent(StationAction stAction)
    {
        return null;
    }

	@Override
	public String getImageName()
	{
		return "ewsd.jpg";
	}

    /**
     * Reads the directory number through a quoted SQL literal, reports 20 percent progress, and
     * then builds an EWSDCollector for that single number. A quote in the number is doubled, so
     * 12'3 becomes 12''3.
     */
    @Override
    public Collector getCollector(Station station, SwitchSummary synchSwitchSummary, StatusListener listener) throws Exception
    {
        String directoryNumber = station.getDirectoryNumber();
        // escape quotes for the SQL literal
        String escapedNumber = directoryNumber == null ? null : directoryNumber.replace("'", "''");
        BO.read(DirectoryNumber.class, "directory_number='" + escapedNumber + "'");
        listener.sendPercentComplete(20);
        Collector collector = new EWSDCollector(synchSwitchSummary, new String[]{directoryNumber}, listener);
        return collector;
    }

    @Override
    public void synchronizeExtensionModules(Station station)
    {
    }



	@Override
	public Properties getOrderProcessingParamSet()
	{
		return orderCapabilities;
	}

    @Override
    public void propertyChange(PropertyChangeEvent e)
    {
        // Just pass on the event
        firePropertyChange(e);
    }

    @Override
    public void modelChange( ModelChangeEvent e )
    {
        // pass on changes
        fireModelChange(e);
    }

    @Override
    public Filter getActivatableFeatureFilter(final StationAction stnAction)
    {
        Filter filter = null;
        // A missing switch, a null or empty station type, or a missing customer gives
        // INCLUDE_NONE, so no feature can be activated.
        if(stnAction.getPkSwitch() == null ||
           stnAction.getStationTypeCode() == null ||
		   stnAction.getStationTypeCode().equals("") ||
           stnAction.getPkCustomer() == null)
            filter = Filter.INCLUDE_NONE;
        else
        {
            // The configuration group is looked up again on every check. Features inside it are
            // excluded, and a station action without a group excludes nothing here.
            final Filter configFilter = new Filter()
            {
                @Override
                public boolean meetsCriteria(Object obj)
                {
                    Feature f = (Feature) obj;
                    ConfigurationGroup fkmp = stnAction.getConfigurationGroup(stnAction.getConfigGroupSID());

                    if(fkmp == null)
                        return true;
                    else
                        return !fkmp.containsFeature(f);
                }
            };

            // All three conditions must hold, and they are checked left to right with
            // short-circuiting: first the LCC filter for switch and station type, then the user's
            // access filter for customer and switch, then the group filter.
            filter = new ByLCCFilter(
                    stnAction.getSwitchTypeCode(),
                    stnAction.getStationTypeCode())
            {
                @Override
                public boolean meetsCriteria(Object obj)
                {
                    Feature f = (Feature) obj;

                    return super.meetsCriteria(f) &&
                            UserFeatAccRoleFacade.getInstance().
                            getActivateFeatureAccessFilter(
                                    stnAction.getPkCustomer(),
                                    stnAction.getPkSwitch()).
                            meetsCriteria(f) &&
                            configFilter.meetsCriteria(f);
                }
            };
        }
        return filter;
    }

    /**
     * Reads CXGRP from the DN feature member. A missing DN member, an empty value and a null value
     * all give null.
     */
    @Override
    public String getCustomerGroupName(Station station)
    {
        FeatureMember dn = station.findFeatureMember("DN");
        if(dn == null)
            return null;

        String cstmgrp = dn.getPropertyValue("CXGRP");
        return "".equals(cstmgrp) ? null : cstmgrp;
    }

    /**
     * For example, old OE X and new OE Y give EDITEQN:EQN=X,NEWEQN=Y; and, unlike the swap
     * command, no NPA is included.
     */
    @Override
    public SwitchMessage getChangeOECommand(StationAction.OEAction oeAction)
    {

        return new StringSwitchMessage("EDITEQN:EQN=" + oeAction.getOldOECode() + ",NEWEQN=" + oeAction.getNewOECode() + ";");
    }

}
