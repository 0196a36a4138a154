/*
 * Runs a customer-group edit on a C15 switch as a switch job. The action's CLI command lines are
 * sent in one session under the HUNT overlay, and the text read up to the next REQ prompt is
 * checked against known bad responses. When a type-2 action fails with DMO709, the job lists the
 * group's EBS stations and MADN appearances, deletes them in separate sessions, sets a retry flag
 * and reruns the whole edit once. Every switch exchange is a SwitchTask that shares the job's
 * capability set and status listener. Progress and errors go out as status messages framed by
 * blank lines.
 */
package strata.pswitch.c15;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import strata.common.bo.BOException;
import strata.common.bo.CustomerGroup;
import strata.common.service.job.SwitchJob;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchTask;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.StringUtil;
import strata.util.Timeout;

public class CustGroupEditJob extends SwitchJob {

    /**
     * The capability set shared by all SwitchTasks in this job. executeImpl sets canCLI to Y
     * before creating its task, and the later fetch and delete tasks reuse the set.
     */
    protected final Properties switchCapabilities = new Properties();
    /**
     * Becomes true once the group's members have been deleted. After that, any bad response fails
     * the job instead of being recovered, which limits recovery to one rerun.
     */
    private boolean tryingAgain = false;
    /**
     * Only the value 2 enables the DMO709 recovery in checkSpecialResponseConditions.
     */
    private int actionTypeCode;
    private String customerGroupName;

    /**
     * Copies what the job needs from the action up front: the action type, the switch key and
     * group name from its customer group, and the command array.
     */
    public CustGroupEditJob(CustGroupEditAction action) {
        this.actionTypeCode = action.getActionTypeCode();
        CustomerGroup custGroup =  action.getCustomerGroup();
        pkSwitch = custGroup.getPkSwitch();
        customerGroupName = custGroup.getCustomerGroup();
        commands = action.getCommands();
    }
    String[] commands = null;

    @Override
    protected Object executeImpl() throws IOException, RemoteException, InterruptedException, SwitchUnavailable, BOException {

        setPercentComplete(20);
        String[] commands = getCommands();
        try {
            setPercentComplete(40);

            emitSystemMessage("SWITCH_DATA");
            switchCapabilities.setProperty("canCLI", "Y");
            SwitchTask task = new SwitchTask(pkSwitch, switchCapabilities, getStatusListener()) {

                public Object run(SessionSwitchConnection conn) throws IOException, InterruptedException, Timeout, SwitchUnavailable {

                    conn.drain(1000); //one second timeout should be okay

                    // Enters the HUNT overlay and waits for its REQ prompt before any edit command
                    // is sent.
                    conn.sendln("OVLY HUNT");
                    conn.expect("REQ");


                    String response = null;
                    boolean primePump = true;

                    // Commands are sent back to back, with drain(500) before every command except
                    // the first. Replies are not read per command, only up to the final REQ, so an
                    // error from any command appears in that single response.
                    for (int i = 0; i < commands.length; i++) {
                        if (!primePump) {
                            conn.drain(500);
                        } else {
                            primePump = false;
                        }
                        conn.sendln(commands[i]);
                    }
                    response = conn.expect("REQ");
                    return response;
                }
            };

            // The session's reply goes to evaluateResponse, which throws InterruptedException on a
            // bad reply, so the 80 percent mark is reached only on success.
            String response = (String) task.executeWithErrorReturn();
            evaluateResponse(response);

            setPercentComplete(80);
        } catch (SwitchUnavailable e) {
            Log.error(e, "Switch Unavailable For CustGroupEditJob");
            emitSystemMessage("SW_NOT_AVA", new String[]{getSwitchID()});
        }
        return null;
    }

    private void evaluateResponse(String response) throws InterruptedException {
        // Checks each known bad response code in turn. A match fails the job unless this is the
        // first attempt and the special-case handler recovered it. For example, a first DMO709 on
        // a type-2 action whose group still has members takes the delete-and-rerun path instead of
        // failing.
        for (int i = 0; i < C15Connection.BAD_CLI_RESPONSES.length; i++) {
            if (response.contains(C15Connection.BAD_CLI_RESPONSES[i])) {		
                if (tryingAgain || !checkSpecialResponseConditions(response, C15Connection.BAD_CLI_RESPONSES[i])) {
                    try {
                        sendStatusMessage("ERROR: DETECTED BAD SWITCH RESPONSE: " + response);
                        statusListener.setComplete(false, null);
                        // Thrown after the listener is marked incomplete. The RemoteException
                        // handler does not catch it, so it leaves evaluateResponse and aborts
                        // executeImpl.
                        throw new InterruptedException();
                    } catch (RemoteException e) {
                        Log.error(e);
                    }
                }
            
            }
        }
        // Even with no bad code present, a reply lacking the REQ prompt fails the job the same
        // way.
        if (response.contains("REQ") == false) {
            try {
                sendStatusMessage("ERROR: DETECTED BAD SWITCH RESPONSE: " + response);
                statusListener.setComplete(false, null);
                throw new InterruptedException();
            } catch (RemoteException e) {
                Log.error(e);
            }
        }
    }

    /**
     * Handles special case switch error responses where the control logic
     * may be overridden based upon the context of the error response.
     * 
     * @param response
     * @param badCliResponseCode
     * @return true if the condition was handled
     */
    private boolean checkSpecialResponseConditions(String response, String badCliResponseCode) {
        switch (actionTypeCode) {
            case 2:
                // DMO709 is the only special case. The catch below turns any failure while
                // listing, deleting or rerunning into false, so the caller then fails the job.
                if ("DMO709".equals(badCliResponseCode)) {
                    String[] dnList = null;
                    HashMap<String,String> madnList = null;
                    String msg = null;
                    try {
                        sendStatusMessage("WARNING: DETECTED EBS GROUP IN USE: " + response);
                        dnList = this.fetchDNsforEbsGroup();
                        madnList = this.fetchMADNsforEbsGroup();

                        // Recovery needs at least one station or MADN appearance; with neither,
                        // false is returned and the original error stands.
                        if (dnList.length > 0 || madnList.size() > 0) {
                            if (dnList.length > 0) {
                                sendStatusMessage("INFO: FOUND THE FOLLOWING DIRECTORY NUMBERS: " + dumpStringArray(dnList));
                                this.outStations(dnList);
                            }
                            if (madnList.size() > 0) {
                                sendStatusMessage("INFO: FOUND THE FOLLOWING MADN NUMBERS: " + madnList.toString());
                                this.outMADNs(madnList);
                            }
                            // Set before the rerun, so a bad response inside the nested
                            // executeImpl is not recovered a second time. The nested run resends
                            // the original commands and checks its own reply; returning true then
                            // lets the outer check go on.
                            tryingAgain = true;
                            sendStatusMessage("INFO: DELETING EBS GROUP");
                            executeImpl();
                            return true;
                        } else {
                            sendStatusMessage("ERROR: FOUND NO DIRECTORY/MADN NUMBERS FOR EBS GROUP! ");
                            return false;
                        }
                    } catch (Exception e) {
                        sendStatusMessage("ERROR: FAILURE TO OUT STATIONS FOR EBS GROUP:" + e.toString());
                        Log.error(e);
                        return false;
                    }
             
                }
                break;
        }
        return false;
    }

    /**
     * Appends " | " after every entry, so two entries A and B give "A | B | ".
     */
    private String dumpStringArray(String[] dnList) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < dnList.length; i++) {
            buffer.append(dnList[i] + " | ");
        }
        return buffer.toString();
    }

    private String[] fetchDNsforEbsGroup() throws InterruptedIOException, SwitchUnavailable, InterruptedException {
        SwitchTask fetchDNsTask = new SwitchTask(pkSwitch, switchCapabilities, getStatusListener()) {

            @Override
            public Object run(SessionSwitchConnection conn) throws IOException, InterruptedException, Timeout, SwitchUnavailable {

                sendStatusMessage("INFO: FETCHING DIRECTORY NUMBERS IN EBS GROUP");
                conn.drain(1000); //one second timeout should be okay

                // Switches to the ODQ overlay and lists every station DN in the group's EBS set;
                // the reply up to REQ is then parsed.
                conn.sendln("OVLY ODQ");
                conn.expect("REQ");

                conn.sendln("LIST DN ALL STN EBS " + customerGroupName);
                String response = conn.expect("REQ");

                String[] dnList = parseListAllStationsCmd(response);
                return dnList;
            }

            private String[] parseListAllStationsCmd(String response) {
                int dnLabelNdx = 0;
                int DN_LENGTH = 8;
                final int DN_LABEL_LENGTH = 3;
                Vector<String> dnList = new Vector<String>();
                // The first occurrence of "DN " is skipped, so only the second and later ones
                // produce entries, and a reply with none yields an empty array. Each entry is the
                // 8 characters after the label: "DN 12345678" gives "12345678". An occurrence
                // closer than 11 characters to the end throws StringIndexOutOfBoundsException.
                dnLabelNdx = response.indexOf("DN ");
                dnLabelNdx = response.indexOf("DN ", dnLabelNdx + 1);
                while (dnLabelNdx != -1) {
                    dnList.add(response.substring(dnLabelNdx + DN_LABEL_LENGTH, dnLabelNdx + DN_LABEL_LENGTH + DN_LENGTH));
                    dnLabelNdx = response.indexOf("DN ", dnLabelNdx+1);
                }
                return dnList.toArray(new String[dnList.size()]);
            }
        };
        return (String[]) fetchDNsTask.executeWithErrorReturn();

    }

    private HashMap<String, String> fetchMADNsforEbsGroup() throws InterruptedIOException, SwitchUnavailable, InterruptedException {
        SwitchTask fetchDNsTask = new SwitchTask(pkSwitch, switchCapabilities, getStatusListener()) {

            @Override
            public Object run(SessionSwitchConnection conn) throws IOException, InterruptedException, Timeout, SwitchUnavailable {

                sendStatusMessage("INFO: FETCHING DIRECTORY NUMBERS IN EBS GROUP");
                conn.drain(1000); //one second timeout should be okay

                conn.sendln("OVLY ODQ");
                conn.expect("REQ");

                conn.sendln("LIST DN ALL MADN EBS " + customerGroupName);
                String response = conn.expect("REQ");

                HashMap dnList = parseListAllStationsCmd(response);
                return dnList;
            }

            private HashMap<String,String> parseListAllStationsCmd(String response) {


                int dnLabelNdx = 0;
                String DN = null;
                String LOC = null;
                int locLabelNdx = 0;
                final int DN_LENGTH = 8;
                final int DN_LABEL_LENGTH = 3;
                final int LOC_LABEL_LENGTH = 3;
                int locGatewayNdx;
                int emptyNdx;
                int locLineNdx;
                HashMap<String, String> dnList = new HashMap<String, String>();
                // Skips the first two "DN " occurrences. For each later DN, every "GWE " label
                // from there to the end of the reply is mapped to that DN, and later DNs overwrite
                // the earlier keys. Each location key therefore ends up holding the last DN before
                // it: with DN A, GWE x, DN B, GWE y, the map is x to A and y to B.
                dnLabelNdx = response.indexOf("DN ");
                dnLabelNdx = response.indexOf("DN ", dnLabelNdx + 1);
                dnLabelNdx = response.indexOf("DN ", dnLabelNdx + 1);
                while (dnLabelNdx != -1) {
                    DN = response.substring(dnLabelNdx + DN_LABEL_LENGTH, dnLabelNdx + DN_LABEL_LENGTH + DN_LENGTH);
                    locLabelNdx = response.indexOf("GWE ", dnLabelNdx + DN_LABEL_LENGTH);
                    while (locLabelNdx != -1) {
                        locGatewayNdx = StringUtil.nextNonBlank(response, locLabelNdx + LOC_LABEL_LENGTH);
                        emptyNdx = StringUtil.nextBlank(response, locGatewayNdx + 1);
                        locLineNdx = StringUtil.nextNonBlank(response, emptyNdx + 1);
                        emptyNdx = StringUtil.nextBlank(response, locLineNdx + 1);
                        // The key runs from the "GWE " label to the index found by the second
                        // nextBlank call, following the two nextNonBlank and nextBlank steps
                        // above.
                        LOC = response.substring(locLabelNdx, emptyNdx);
                        dnList.put(LOC, DN);
                        locLabelNdx = response.indexOf("GWE ", locLabelNdx + LOC_LABEL_LENGTH);
                    }
                    dnLabelNdx = response.indexOf("DN ", dnLabelNdx + 1);
                }		
                return dnList;
            }
        };
        return (HashMap<String,String>) fetchDNsTask.executeWithErrorReturn();
    }

    private String outStations(final String[] dnList) throws InterruptedIOException, SwitchUnavailable, InterruptedException {

        final String[] dnListForJob = dnList;

        SwitchTask outStationsTask = new SwitchTask(pkSwitch, switchCapabilities, getStatusListener()) {

            @Override
            public Object run(SessionSwitchConnection conn) throws IOException, InterruptedException, Timeout, SwitchUnavailable {

                sendStatusMessage("INFO: OUTING STATIONS");
                conn.drain(1000); //one second timeout should be okay

                conn.sendln("OVLY DN");
                conn.expect("REQ");

                for (int i = 0; i < dnListForJob.length; i++) {
                    // Queues one delete per station DN under the DN overlay, then reads only up to
                    // the final REQ, once for the whole batch.
                    conn.sendln("del stn " + dnListForJob[i]);
                }

                String response = conn.expect("REQ");
                return response;
            }
        };
        return (String) outStationsTask.executeWithErrorReturn();
    }

    private String outMADNs(final HashMap<String,String> dnList) throws InterruptedIOException, SwitchUnavailable, InterruptedException {

        final HashMap<String, String> dnListForJob = dnList;

        SwitchTask outStationsTask = new SwitchTask(pkSwitch, switchCapabilities, getStatusListener()) {

            @Override
            public Object run(SessionSwitchConnection conn) throws IOException, InterruptedException, Timeout, SwitchUnavailable {

                sendStatusMessage("INFO: OUTING STATIONS");
                conn.drain(1000); //one second timeout should be okay

                conn.sendln("OVLY DN");
                conn.expect("REQ");
                // Sends one "del madn <dn> <location>" per map entry, in HashMap iteration order,
                // which is unspecified.
                Set<String> LOCs = dnListForJob.keySet();
                Iterator iterator = LOCs.iterator();
                while (iterator.hasNext()) {
                    String loc = (String) iterator.next();
                    String dn = (String) dnListForJob.get(loc);
                    conn.sendln("del madn "+dn + " " + loc);
                }

                String response = conn.expect("REQ");
                return response;
            }
        };
        return (String) outStationsTask.executeWithErrorReturn();
    }

    /**
     * @return Returns the commands.
     */
    public String[] getCommands() {
        return commands;
    }

    /**
     * Each message is framed by blank status lines. A RemoteException from the listener is logged
     * with the message and not rethrown, so a reporting failure here does not abort the job.
     */
    private void sendStatusMessage(String message) {
        final String msg = message;

        try {
            statusListener.sendStatusMessage("");
            statusListener.sendStatusMessage(msg);
            statusListener.sendStatusMessage("");
        } catch (RemoteException e) {
            Log.error("failed to update job status message|" + msg, e);
        }
    }
}
