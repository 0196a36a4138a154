package strata.pswitch.gtd5;

import java.util.Properties;

import strata.common.bo.FeatureMember;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationActionMsg;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.StatusListener;
import strata.pswitch.Collector;
import strata.util.Unimplemented;

public class GTD5SwitchType 
    extends SwitchTypeBO
{
    /**
     * Public and not final, so any code can reassign the editor name that getStationEditor
     * returns.
     */
    public static String EDITOR = "strata.sa.DMS100StationEditorPanel";
    /**
     * Never filled in here, so it stays empty. The same instance is shared by every
     * GTD5SwitchType.
     */
    final static Properties orderCapabilities = new Properties();

    /**
     * @return
     */
    @Override
    public String getStationEditor()
    {
        return EDITOR;
    }
    
    @Override
    public Properties getOrderProcessingParamSet() {
		// Returns the shared instance itself, so changes a caller makes are seen by every
		// instance.
		return orderCapabilities;
	}


    /**
     * Not implemented for this switch type.
     * @return
     * @throws strata.util.Unimplemented
     * @modeling.operation
     */
    @Override
    public boolean isPrimary( final FeatureMember ft )
    {
        throw new Unimplemented();
    }


    /** 
     * Constant string for retrieving the LEN stationMessage GTD type modified by a given
     * feature has (LX for example)
     *  
     * @return
     */
    @Override
    public String getOELenPropertyTypeCode()
    {
        throw new Unimplemented();
    }

    /**
     * No DN check is made for this switch type.
     * 
     * @param stAction the action to check for last DN and DN-specific features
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
     * Return the proper image to use for the provided switch type.
     * @return the image icon to display
     * @modeling.operation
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
      return "";
    }

    /**
     * Method created to provide a more general way to find the Switch-specific collector.
     *
     * @param station
     * @param switchSummary for the source data
     * @param stateListener
     * @return the appropriate collector
     */
    public Collector getCollector( final Station station,
                                   final SwitchSummary switchSummary, 
                                   final StatusListener stateListener )
    {
        throw new Unimplemented();
    }
}
