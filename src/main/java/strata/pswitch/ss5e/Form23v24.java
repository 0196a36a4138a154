/*
 * Builds the 23v24 command that sets a monitoring TN's monitored list, which is read from an XML
 * property of the feature member. getCommand sends "chg" for action codes 0 and 1 and "out"
 * otherwise. For a change, getMonitoredTNListToProcess pairs each list entry with an lnew, lchg or
 * lout subcommand by comparing the current list with the original feature member's list.
 * getCommandStringForTNList then turns those pairs into quoted list prompts placed between the
 * header and the closing "chg!".
 */
package strata.pswitch.ss5e;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.common.bo.MonitoredTNListEntry;
import strata.pswitch.ss5e.feature.TSMS;

/**
 * This is the TSMS command to SS5E
 */
public class Form23v24 extends SS5EBaseForm {

    private final String FORM = "23v24";

    /**
     * This private field hides the tn field of the base form, so the header writes the monitoring
     * TN.
     */
    private String tn;
    /**
     * Stays null unless the feature code is /TSMS, yet the change path iterates it.
     */
    Collection monitoredTNList;
    private static final String MONITORINGTN = "MONITORING TN";
    private static final String MONITOREDLIST = "MONITORED LIST";

    public Form23v24(FeatureMember fm) {
        super(fm);
        //Nothing to set up in processing state 3
        if (fm.getAction().getProcessingState() == 3) {
            return;
        }

        form = FORM;
        if (fm.getFeatureCode().equalsIgnoreCase("/TSMS")) {
            tn = fm.getPropertyValue(MONITORINGTN);
            String monitoredList = fm.getPropertyValue(MONITOREDLIST);
            monitoredTNList = TSMS.generateMonitoredTNListFromXML(monitoredList);
        }

    }

    public String getCommand() {
        if ((actionCode == 0) || (actionCode == 1)) {
            return getNewOrChangeCommand("chg");
        } else {
            return getDeleteCommand();
        }
    }

    private String getNewOrChangeCommand(String action) {
        StringBuffer sb = new StringBuffer();
        sb.append(getCommandHeader(action));
        sb.append(getCommandStringForTNList());
        sb.append(action);
        sb.append("!");
        return sb.toString();
    }

    private String getDeleteCommand() {
        return getCommandHeader("out") + "out!";
    }

    private String getCommandHeader(String action) {

        StringBuffer sb = new StringBuffer();
        sb.append("form=\"");
        sb.append(form);
        sb.append("\"&\"");
        sb.append(action);
        sb.append("\",");
        // The monitoringtn prompt is left out when the TN is null or empty, so the header then
        // holds only form and action.
        if (tn != null && !tn.equalsIgnoreCase("")) {
            sb.append("monitoringtn=\"");
            sb.append(tn);
            sb.append("\",");
        }

        return sb.toString();
    }

    /**
     * Walks the current list. An entry whose TN is absent from the original list gets lnew, one
     * that turned from inactive to active gets lnew, and one whose dss or ring flag differs gets
     * lchg. A match with none of these changes adds nothing.
     */
    private void parseCurrentFeatureTNList(Collection origList,
                                           Collection monitoredTNListToProcess) {

        for (Iterator iterator = monitoredTNList.iterator(); iterator.hasNext(); ) {
            MonitoredTNListEntry entry = (MonitoredTNListEntry) iterator.next();
            boolean addEntry = true;
            for (Iterator iter = origList.iterator(); iter.hasNext(); ) {
                MonitoredTNListEntry origEntry = (MonitoredTNListEntry)
                    iter.next();
                // TNs are compared with equals, so a match needs exactly the same text.
                if (entry != null && entry.getTn().equals(origEntry.getTn())) {
                    addEntry = false;
                    // inactive before but active now, we must add it
                    if (!origEntry.isActive() && entry.isActive()) {
                        monitoredTNListToProcess.add(new
                            MonitoredListCommandHelper(
                                entry, "lnew"));
                        break;
                    }

                    // for active item, test if any change was made
                    // if so, we must issue an lchg form
                    else if ((entry.isDss() != origEntry.isDss()) ||
                             (entry.isRing() != origEntry.isRing())) {
                        monitoredTNListToProcess.add(new
                            MonitoredListCommandHelper(
                                entry, "lchg"));
                        break;
                    }
                }

            }

            /**
             * If this TN is not contained in the origList, it is new
             */
            if (addEntry) {
                monitoredTNListToProcess.add(new MonitoredListCommandHelper(
                    entry, "lnew"));
            }

        }
    }

    /**
     * Adds lout for each original entry that was active and whose matching current entry is now
     * inactive; original TNs with no match in the current list add nothing here.
     */
    private void parseOriginalFeatureTNList(Collection origList,
                                            Collection monitoredTNListToProcess) {

        // we only need to process things that were active but
        // are now not.  All others were processed before
        for (Iterator iter = origList.iterator(); iter.hasNext(); ) {
            MonitoredTNListEntry origEntry = (MonitoredTNListEntry) iter.next();
            for (Iterator itr = monitoredTNList.iterator(); itr.hasNext(); ) {
                MonitoredTNListEntry entry = (MonitoredTNListEntry) itr.next();
                if (origEntry != null && origEntry.getTn().equals(entry.getTn()) &&
                    origEntry.isActive() && !entry.isActive()) {
                    monitoredTNListToProcess.add(new MonitoredListCommandHelper(
                        entry, "lout"));
                    break;
                }
            }
        }
    }

    private Collection getMonitoredTNListToProcess() {

        Collection origList = new ArrayList();
        Collection monitoredTNListToProcess = new ArrayList();

        // On activation every current entry gets lnew without any comparison against an original
        // list.
        if (fm.isBeingActivated()) {
            for (Iterator iterator = monitoredTNList.iterator(); iterator.hasNext(); ) {
                MonitoredTNListEntry entry = (MonitoredTNListEntry) iterator.
                    next();
                monitoredTNListToProcess.add(new MonitoredListCommandHelper(
                    entry, "lnew"));
            }
            return monitoredTNListToProcess;

        }

        FeatureMember originalFeature = fm.getAction().getOriginalFeatureMember();
        // Without an original feature member the original list stays empty, so every current entry
        // is then treated as new.
        if (originalFeature != null) {
            String origMonList = originalFeature.getPropertyValue(
                MONITOREDLIST);
            origList = TSMS.generateMonitoredTNListFromXML(origMonList);
        }

        // Current-list commands are added first and lout commands after them, which is also their
        // order in the command.
        parseCurrentFeatureTNList(origList, monitoredTNListToProcess);
        parseOriginalFeatureTNList(origList, monitoredTNListToProcess);

        return monitoredTNListToProcess;
    }

    private String getCommandStringForTNList() {

        StringBuffer sb = new StringBuffer();
        Collection monitoredTNListToProcess = getMonitoredTNListToProcess();

        for (Iterator iterator = monitoredTNListToProcess.iterator(); iterator.hasNext(); ) {
            MonitoredListCommandHelper helperEntry = (
                MonitoredListCommandHelper)
                iterator.next();
            MonitoredTNListEntry entry = helperEntry.entry;
            String listCommand = helperEntry.listCommand;

            // For TN 1000 with dss set and ring clear, an lnew entry gives
            // lnew="monitoredlist.tn"&"1000",lchg="monitoredlist.tn"&"1000"-"monitoredlist.dss"&"Y",lchg="monitoredlist.tn"&"1000"-"monitoredlist.ring"&"N",.
            String pk = "\"monitoredlist.tn\"&\"" +
                entry.getTn() + "\"";
            if (listCommand.equalsIgnoreCase("lout")) {
                sb.append(listCommand + "=" + pk + ",");
            } else {
                // Inactive entries that are not lout are skipped, so a new TN that is inactive
                // adds nothing to the command.
                if (entry.isActive()) {
                    String dss = entry.isDss() ? "Y" : "N";
                    String ring = entry.isRing() ? "Y" : "N";
                    sb.append(listCommand + "=" + pk);
                    sb.append(",lchg=" + pk + "-\"monitoredlist.dss\"&\"" +
                              dss + "\"");
                    sb.append(",lchg=" + pk + "-\"monitoredlist.ring\"&\"" +
                              ring + "\",");
                }
            }
        }

        return sb.toString();
    }

    /**
     * Both return null; this form's getCommand builds the command without them.
     */
    protected String getFirstPart(String action) {
        return null;

    }

    protected String getDNCommand(String action) {
        return null;
    }
}
