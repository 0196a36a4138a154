package strata.pswitch.glenayre;

import strata.common.bo.FeatureMember;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationActionMsg;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.StatusListener;
import strata.pswitch.Collector;
import strata.util.Unimplemented;

/**
 * Switch type where most operations throw Unimplemented. Only DN validation and the message code
 * suffix return a value, so callers reaching the other members fail at run time.
 */
public class GlenayreSwitchType 
    extends SwitchTypeBO
{
    static final long serialVersionUID = -8938497069471613507L;

    /**
     * @return
     * @throws strata.util.Unimplemented
     */
    @Override
    public String getStationEditor()
    {
        throw new Unimplemented();
    }

    /** 
     * Constant string for retrieving the LEN stationMessage GTD type modified by a given
     * feature has (LX for example)
     *  
     * @return
     * @throws strata.util.Unimplemented
     */
    @Override
    public String getOELenPropertyTypeCode()
    {
        throw new Unimplemented();
    }

    /**
     * No DN check is made for this switch type.
     * @param stAction the action to check for a DN (last DN)
     * @return always null
     * @modeling.operation
     */
    @Override
    public StationActionMsg validateDNPresent( final StationAction stAction )
    {
        // Returning null means no message is produced, so no DN rule can block an action on this
        // switch type.
        return null;
    }

    /** 
     * Determine if the provided feature member is a "leading" feature, such as DN or
     * other terminal types 
     * @param ftMem
     * @return
     * @throws strata.util.Unimplemented
     */
    @Override
    public boolean isPrimary( final FeatureMember ftMem )
    {
        // Throws for every member, so code that asks which feature is primary cannot be used with
        // this switch type.
        throw new Unimplemented();
    }


    /**
     * Return the proper image to use for the provided switch type.
     * @return the image icon to display
     * @throws strata.util.Unimplemented
     */
    @Override
    public String getImageName()
    {
        throw new Unimplemented();
    }

    /** 
     * @return an empty suffix
     */
    @Override
    public String getSystemMessageCodeSuffix()
    {
        // Returns an empty string rather than throwing, so callers that ask for a suffix get
        // nothing added.
        return "";
    }

    /**
     * Method created to provide a more general way to find the Switch-specific collector.
     *
     * @param station
     * @param switchSummary for the source data
     * @param stateListener
     * @return the appropriate collector
     * @throws strata.util.Unimplemented
     */
    public Collector getCollector( final Station station,
                                   final SwitchSummary switchSummary, 
                                   final StatusListener stateListener )
      
    {
        throw new Unimplemented();
    }
}
