/*
 * Defines the VOCAL switch type and answers the framework's queries about it, such as which
 * command factory, editor panel class, image name, message code suffix and OE property type code
 * to use. Station types with no keys are classified as analog, and that rule drives both the model
 * filter and the analog checks. A station action is validated by requiring at least one feature
 * action whose target member has the DN feature code.
 */
package strata.pswitch.vocal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationActionMsg;
import strata.common.bo.StationModel;
import strata.common.bo.StationType;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.StatusListener;
import strata.common.service.log.Log;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.Collector;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchCommandFactory;
import strata.pswitch.SwitchMessage;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Unimplemented;

public class VOCALSwitchType
        extends SwitchTypeBO {
    /**
     * Classname of the Class that renders Station Editor Panel.
     */
    public static String EDITOR = "strata.sa.VOCALStationEditorPanel";

    @Override
    public SwitchMessage getChangeOECommand(StationAction.OEAction oeAction){
       return new StringSwitchMessage( "CHANGE_OE_COMMAND_GOES_HERE");
    }

    @Override
    public Station getStation(SwitchSummary pswitchSummary, String oeCode)
            throws NoSuchBOException, SwitchUnavailable {
        Log.info("VOCALSwitchType.getStation() enter");
        return null;
    }

    @Override
    public SwitchMessage getChangeStationTypeCommand(
            StationAction.StationTypeAction stationAction) {
        return new StringSwitchMessage( "CHANGE_STATION_TYPE_COMMAND_GOES_HERE");
    }

    //------------------------------------------------------------------------
    /**
     * Nothing to synchronize for this switch type.
     */
    //-------------------------------------------------------------------------
    @Override
    public void synchronizeExtensionModules(Station station) {

    }

    @Override
    public String getSystemMessageCodeSuffix() {
        return "_VOCAL";

    }

    @Override
    public String getOELenPropertyTypeCode() {
        return "VOCAL_OE_TYPE";
    }

    @Override
    public SwitchCommandFactory getSwitchCommandFactory() {
        // A new factory is returned on each call; the factory declares no fields, so the instances
        // are interchangeable.
        return new VOCALCommandFactory();
    }

    @Override
    public String getStationEditor() {
        return EDITOR;
    }

    @Override
    public boolean isPrimary(FeatureMember ftMem) {
        // Every feature member counts as primary, whatever is passed in.
        return true;
    }


    /**
     * Models are gathered from every station type this switch type holds, and the models of analog
     * types are left out unless includeAnalog is true.
     */
    public Collection getStationModels(boolean includeAnalog) {
        ArrayList ret = new ArrayList();
        for (Iterator i = this.stationTypes.iterator();
        i.hasNext(); ) {
            StationType st = (StationType) i.next();
            if (includeAnalog) {
                ret.addAll(st.stationModels);
            } else if (isAnalog(st)) {
                continue;
            } else {
                ret.addAll(st.stationModels);
            }
        }

        // Collections.sort uses the models' natural ordering, so every element in stationModels
        // must be mutually Comparable or this throws ClassCastException.
        Collections.sort(ret);
        return ret;
    }
    //--------------------------------------------------------------------
    /**
     * checks to determine if a model is analog.
     *
     * @return true if the model is an analog model, otherwise false.
     *
     */
    //--------------------------------------------------------------------
    @Override
    public boolean isAnalog(StationModel stationModel) {
        if (stationModel == null) {
            return false;
        }
        // The model's station type is resolved through SwitchTypeManager using this switch's code.
        // If that lookup yields null, the StationType overload returns false.
        StationType stType =
                SwitchTypeManager.getStationType(this.getCode(),
                stationModel.getTypeCode());
        return isAnalog(stType);
    }

    @Override
    public boolean isAnalog(StationType stType) {
        if (stType == null) {
            return false;
        }
        // The key count alone decides the result: a type with 0 keys is analog, and one with 4
        // keys is not.
        if (stType.getNumberOfKeys() == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public StationActionMsg validateDNPresent(StationAction stAction) {
            StationActionMsg stActionMsg = null;
        if (stAction == null) {
            return null;
        }
        // The "VLD_1PDN_STN" message is the default and is cleared only when a DN feature is
        // found. An action with no feature actions therefore gets the message.
        stActionMsg = new StationActionMsg( "VLD_1PDN_STN");

        Iterator i = stAction.getFeatureActions().iterator();
        while (i.hasNext()) {
            FeatureAction ft = (FeatureAction) i.next();
            FeatureMember fm = ft.getTargetFeatureMember();
            // equals is called on the member's feature code, so each feature action needs a target
            // member whose code is not null.
            if (fm.getFeatureCode().equals( "DN")) {
                stActionMsg = null;
                // A single DN is enough to pass, so the scan stops at the first one.
                break;
            }
        }

        return stActionMsg;
    }
    /**
     * Returns the string name of the image for this switch.
     *
     */
    @Override
    public String getImageName() {
        return "VOCALSwitch.jpg";
    }

    @Override
    public Collector getCollector(Station station,
            SwitchSummary synchSwitchSummary,
            StatusListener listener) {
        throw new Unimplemented();
    }
}
