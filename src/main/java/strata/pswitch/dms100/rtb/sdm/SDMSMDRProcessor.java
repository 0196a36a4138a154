package strata.pswitch.dms100.rtb.sdm;

import strata.pswitch.dms100.rtb.ama.AMAProcessor;

/**
 * The SMDR collection job of a DMS100 switch whose SMDR comes from its SDM (IS_SMDR_FROM_SDM),
 * which its SDMSMDRScheduleEntry runs every 5 minutes once the switch's SMDR session is started:
 * it loads the call records of the files the SDM has delivered to the storage path of the switch's
 * SMDR collection parameters, as AMAProcessor loads those of the AMA session.
 */
public class SDMSMDRProcessor extends AMAProcessor {

    static final long serialVersionUID = -3870471185472329126L;

    public SDMSMDRProcessor(String switchID) {
        super(switchID);
    }

    protected String getCollectType() {
        return "SMDR";
    }
}
