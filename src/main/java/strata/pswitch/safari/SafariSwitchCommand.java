/*
 * Classifies the text a Safari switch sends back after a command into a system message code, and
 * keeps an error flag from that result for the subclasses that issue the commands.
 * getSystemMessageCode scans the upper-cased reply for a fixed list of snippets, picks the one
 * that starts earliest, and maps it to a code such as GEN-OKAY, SW-WARN or SW-GEN, setting
 * hasErrors on most failure codes. addMessage and isError both go through that method, so each
 * call also updates the flag that hasErrors() later reports. The two mark methods copy a feature
 * action's processing state onto related feature actions of the same station and store them.
 */
package strata.pswitch.safari;

import com.cedarpointcom.safariview2.common.SVResponse;

import java.util.Iterator;

import strata.common.bo.Action;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.FeatureAction;
import strata.common.bo.Key;
import strata.common.bo.KeyAction;
import strata.common.bo.MessageContainer;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.service.log.Log;
import strata.pswitch.SwitchCommand;

/**
 * Single point of entry for all switch command objects.
 * This class should not be instantiated directly. Use the
 * <code>SwitchCommandFactory</code> class to create the correct
 * sub class.
 */
public abstract class SafariSwitchCommand extends SwitchCommand {

    /**
     * Set by getSystemMessageCode and error(); the warning, note and some success branches leave
     * it untouched, so a true value from an earlier reply survives a later warning.
     */
    protected boolean hasErrors = false;
    /**
     * These three stay null when the one-argument constructor is used; only the four-argument
     * constructor fills them.
     */
    protected Object switchCommandObj;
    protected String eventID;
    protected String eventDescription;

    public SafariSwitchCommand(strata.common.bo.Action action) {
        super(action);
    }

    public SafariSwitchCommand(strata.common.bo.Action action, Object switchCommandObj,
                               String eventID, String eventDescription) {
        super(action);
        this.switchCommandObj = switchCommandObj;
        this.eventID = eventID;
        this.eventDescription = eventDescription;
    }

    /**
     * Nothing is recorded for GEN-OKAY. Every other code, including SW-WARN, SW-NOTE and
     * GEN-GET-DATA, becomes a SystemMessage on the action when it is a MessageContainer and is
     * dropped otherwise. The code lookup also updates hasErrors.
     */
    public void addMessage(SVResponse response) {
        String systemMessageCode = getSystemMessageCode(response.getMessage());
        if (systemMessageCode.equals("GEN-OKAY")) {
            return;
        }
        if (action instanceof MessageContainer) {
            StringBuffer messageBuf = new StringBuffer(50);
            // Pairs what was sent (the response payload) with what came back; the raw reply is
            // passed again as the commandString parameter.
            messageBuf.append("Sent:\n").append((Object) response.getPayload()).append("\n");
            messageBuf.append("Rcvd:\n").append(response.getMessage());
            BOCollection args = new BOCollection(1);
            args.add(new SystemMessageParameter("commandString", response.getMessage()));
            SystemMessage smsg = new SystemMessage(messageBuf.toString(), systemMessageCode, args);
            ((MessageContainer) action).addMessage(smsg);
        }
    }

    protected static final String RECORD_ID = "JOURNAL FILE RECORD ID";
    protected static final int RECORD_ID_INDEX = 0;
    protected static final String LINE_RETURN1 = "FAILED TO RETURN LINE TO SERVICE";
    protected static final String LINE_RETURN2 = "RETURN TO SERVICE FAILED";
    protected static final String LINE_RETURN3 = "FAILED TO BE SEIZED, WILL REQUIRE MANUAL RTS";
    protected static final String NOT_UPDATED = "OPTIONS NOT UPDATED";
    protected static final String NOTE = "NOTE";
    protected static final String WARNING = "WARNING";
    protected static final String ERROR = "ERROR";
    protected static final String OUT_OF_SYNC = "MACHINES ARE OUT OF SYNC";
    protected static final String INACTIVE = "JOURNAL FILE IS INACTIVE";
    protected static final String IMPROPER_LINE_STATE = "IMPROPER LINE STATE";
    protected static final String INVALID = "INVALID";
    protected static final String COULD_NOT = "COULD NOT";
    protected static final String CANNOT = "CANNOT";
    protected static final String IOERROR = "IOERROR";
    protected static final String RESPONSE = "RESPONSE";
    protected static final String FAIL = "FAIL";
    protected static final String MADN_LINE_SUBGROUP = "MADN MEMBERS PER LINE SUBGROUP EXCEEDED";
    protected static final String MADN_OPT_NOT_ALLOWED = "MADN OPTION NOT ALLOWED";
    protected static final String JOURNAL_FILE_RECORD_NOT_CREATED = "JOURNAL FILE RECORD NOT CREATED";
    protected static final String ADD_FAILED = "ADD FAILED";
    protected static final String CICM_SUCCESS = "SERVICE INFORMATION SUCCESSFULLY";
    protected static final String SCAPI_SUCCESS = "SUCCESS - ";
    protected static final String SCAPI_FAILURE_SERVICE_NOT_ACTIVATED = "FAILURE - SERVICE_NOT_ACTIVATED";
    protected static final String SCAPI_FAILURE_SERVICE_ALREADY_ACTIVATE = "FAILURE - SERVICE_ALREADY_ACTIVE";
    protected static final String CHANGECFX_SUCCESS = "SUCCESSFULLY UPDATED IN TABLE CFX";
    protected static final String QLEN_SUCCESS = "Endpoint: ";
    protected static final String KSET_FAIL = "FAILED TO CREATE KSETLINE";

    /**
     * Order matters: getSystemMessageCode switches on these array positions, and when two snippets
     * start at the same place the earlier entry wins. For example "FAILED TO RETURN LINE TO
     * SERVICE" matches both LINE_RETURN1 and FAIL at position 0, and LINE_RETURN1 (index 5) is
     * chosen, so inserting or reordering entries changes what every case number means.
     */
    protected static final String[] snippets =
            {SCAPI_FAILURE_SERVICE_NOT_ACTIVATED, SCAPI_FAILURE_SERVICE_ALREADY_ACTIVATE, RECORD_ID, NOTE, WARNING,
             LINE_RETURN1, LINE_RETURN2, LINE_RETURN3, ERROR, OUT_OF_SYNC, INACTIVE, INVALID, COULD_NOT, CANNOT,
             IOERROR, RESPONSE, FAIL, IMPROPER_LINE_STATE, MADN_LINE_SUBGROUP, MADN_OPT_NOT_ALLOWED,
             JOURNAL_FILE_RECORD_NOT_CREATED, ADD_FAILED, CICM_SUCCESS, KSET_FAIL, SCAPI_SUCCESS, CHANGECFX_SUCCESS,
             QLEN_SUCCESS};

    /**
     * Returns the code for the snippet that starts earliest in the reply; a null or empty reply,
     * or one with no known snippet, yields SW-GEN with hasErrors set. Example: "IOERROR ON DISK"
     * holds IOERROR at 0 and ERROR at 2, so index 14 is chosen and SW-IO returned.
     */
    protected String getSystemMessageCode(String relayedMessage) {

        int snippetIndex = snippets.length;
        int messageIndex;
        String switchMessage = "";
        if (relayedMessage != null) {
            // upper-case to prevent case errors
            switchMessage = relayedMessage.toUpperCase();
            // One past the end, so any real match position is smaller and replaces it.
            messageIndex = switchMessage.length() + 1;
        } else {
            hasErrors = true;
            return "SW-GEN";
        }

        // find the snippet that occurs earliest in the message
        for (int i = 0; i < snippets.length; i++) {
            int index = switchMessage.indexOf(snippets[i]);
            if (index < messageIndex && index != -1) {
                messageIndex = index;
                snippetIndex = i;
                // Snippet 0 is tested first, so finding it ends the scan and it wins wherever it
                // sits in the message.
                if (snippetIndex == 0) {
                    break;
                }
            }
        }
        // Cases follow the snippets array; index 23 has no case and falls to default, as does
        // snippets.length when nothing matched.
        switch (snippetIndex) {
            case 0:
                hasErrors = false;
                return "GEN-OKAY";
            case 1:
                hasErrors = false;
                return "GEN-OKAY";
            // A journal record id means success unless ADD FAILED, OPTIONS NOT UPDATED or the
            // KSETLINE failure appears anywhere in the reply; a failed return to service is only a
            // warning and leaves the flag as it was.
            case 2:
                if (switchMessage.indexOf(ADD_FAILED) != -1) {
                    hasErrors = true;
                    return "SW-GEN";
                }
                if (switchMessage.indexOf(NOT_UPDATED) != -1) {
                    hasErrors = true;
                    return "SW-GEN";
                }
                if (switchMessage.indexOf(LINE_RETURN1) != -1 || switchMessage.indexOf(LINE_RETURN2) != -1 ||
                    switchMessage.indexOf(LINE_RETURN3) != -1) {
                    return "SW-WARN";
                }
                if (switchMessage.indexOf(KSET_FAIL) != -1) {
                    hasErrors = true;
                    return "SW-GEN";
                }
                return "GEN-OKAY";
            case 3:
                // Compares the last position of the record id text with the value 3 held in
                // snippetIndex, so SW-NOTE comes back only when that text begins after the fourth
                // character; without it the NOTE is treated as an error.
                if (switchMessage.lastIndexOf(RECORD_ID) > snippetIndex) {
                    return "SW-NOTE";
                }
                hasErrors = true;
                return "SW-GEN";
            case 4:
                // A WARNING becomes an error when the reply also mentions an improper line state
                // or ERROR anywhere; "WARNING: IMPROPER LINE STATE" picks WARNING at 0 but returns
                // SW-GEN.
                if (switchMessage.indexOf(IMPROPER_LINE_STATE) != -1) {
                    hasErrors = true;
                    return "SW-GEN";
                } else if (switchMessage.indexOf(ERROR) != -1) {
                    hasErrors = true;
                    return "SW-GEN";
                }
                return "SW-WARN";
            case 5:
                return "SW-WARN";
            case 6:
                return "SW-WARN";
            case 7:
                return "SW-WARN";
            case 8:
                hasErrors = true;
                return "SW-GEN";
            case 9:
                hasErrors = true;
                return "SW-MCHSYNC";
            case 10:
                hasErrors = true;
                return "SW-JFILE";
            case 11:
                hasErrors = true;
                return "SW-INVAL";
            case 12:
                hasErrors = true;
                return "SW-GEN";
            case 13:
                hasErrors = true;
                return "SW-GEN";
            case 14:
                hasErrors = true;
                return "SW-IO";
            case 15:
                hasErrors = true;
                return "SW-RESPONS";
            case 16:
                hasErrors = true;
                return "SW-GEN";
            case 17:
                hasErrors = true;
                return "SW-GEN";
            case 18:
            case 19:
                hasErrors = true;
                return "SW-GEN";
            case 20:
                // A missing journal record is accepted only for a modify of a DN feature that has
                // an MDN member, or for any CFFA feature action.
                if (action instanceof FeatureAction) {
                    FeatureAction fa = (FeatureAction) action;
                    if (fa.isModify() && fa.getFeatureCode().equals("DN") && fa.getFeatureMember()
                            .findFeatureMember("MDN") != null) {
                        hasErrors = false;
                        return "GEN-OKAY";
                    } else if (fa.getFeatureCode().equals("CFFA")) {
                        hasErrors = false;
                        return "GEN-OKAY";
                    }
                }
                hasErrors = true;
                return "SW-GEN";
            case 21:
                hasErrors = true;
                return "SW-GEN";
            // The CICM, SCAPI and CFX success texts all clear the flag and report GEN-OKAY.
            case 22:
                hasErrors = false;
                return "GEN-OKAY";
            case 24:
                hasErrors = false;
                return "GEN-OKAY";
            case 25:
                hasErrors = false;
                return "GEN-OKAY";
            case 26:
                // QLEN reply: the data is handed back to the caller
                hasErrors = false;
                return "GEN-GET-DATA";
            default:
                hasErrors = true;
                return "SW-GEN";
        }
    }

    @Override
    public boolean hasErrors() {
        return hasErrors;
    }

    /**
     * Reclassifies the reply, so calling it overwrites hasErrors just as getSystemMessageCode
     * does; only the four non-error codes give false.
     */
    public boolean isError(String relayedMessage) {
        String messageCode = getSystemMessageCode(relayedMessage);
        return !(messageCode.equals("GEN-OKAY")
                 || messageCode.equals("SW-NOTE")
                 || messageCode.equals("SW-WARN")
                 || messageCode.equals("GEN-GET-DATA"));
    }

    /**
     * Marks the command failed and logs the text without adding any message to the action.
     */
    void error(String err) {
        hasErrors = true;
        Log.error(err);
    }

    // when we have a DN action that affects a line - we need to mark all actions
    // depedent on that line with the same processing state.
    protected void markAllDependentFeatures(FeatureAction featureAction) {
        StationAction stationAction = featureAction.getStationAction();

        Iterator iterator = stationAction.getFeatureActions().iterator();
        // Every feature action of the station, the source included, receives the source's state,
        // but only the others are stored; a store failure is logged and the loop carries on with
        // the rest.
        int processingState = featureAction.getProcessingState();
        while (iterator.hasNext()) {
            FeatureAction dependentFT = (FeatureAction) iterator.next();
            dependentFT.setProcessingState(processingState);
            if (dependentFT == featureAction) {
                continue;
            }
            try {
                dependentFT.store();
            } catch (BOException e) {
                Log.error(e, "C3CE00592-Cannot store dependent FeatureAction");
            }
        }
    }

    // mark the other actions on the same key with the same processing state
    protected void markDependentFeatures(FeatureAction featureAction) {
        StationAction stationAction = featureAction.getStationAction();

        // Limits the update to feature actions on the key that owns the target feature member,
        // looked up by key number; storing and logging follow the same rules as
        // markAllDependentFeatures.
        Key parentKey = featureAction.getTargetFeatureMember().getParentKey();
        KeyAction keyAction = stationAction.getKeyAction(parentKey.getNumber());
        Iterator iterator = keyAction.getFeatureActions().iterator();
        int processingState = featureAction.getProcessingState();
        while (iterator.hasNext()) {
            FeatureAction dependentFT = (FeatureAction) iterator.next();
            dependentFT.setProcessingState(processingState);
            if (dependentFT == featureAction) {
                continue;
            }
            try {
                dependentFT.store();
            } catch (BOException e) {
                Log.error(e, "C3CE00592-Cannot store dependent FeatureAction");
            }
        }
    }
}
