/*
 * Switch job that opens a CLI-capable session, enters the hunt overlay and queries all hunt DN
 * data, reporting progress at 20, 30 and 40 percent. executeImpl looks up the switch summary, then
 * runs one SwitchTask per entry from getCommands, whose run method drives the prompt dialogue.
 * Failures are logged and the job returns null instead of throwing; only an unavailable switch
 * also emits a system message.
 */
package strata.pswitch.c15.dataSync;

import java.io.IOException;
import java.util.Properties;

import strata.common.bo.SwitchSummary;
import strata.common.service.job.SwitchJob;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.SwitchTask;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Timeout;

public class HuntGroupSyncJob extends SwitchJob {

    protected SwitchSummary swSummary;
    protected String END_COMMAND_RESPONSE;
    /**
     * Both constructors set canCLI to Y before any task is built, and this same Properties object
     * is passed to every SwitchTask.
     */
    protected final Properties switchCapabilities = new Properties();

    public HuntGroupSyncJob() {
        switchCapabilities.put("canCLI", "Y");
    }

    public HuntGroupSyncJob(String switchID) {
        super(switchID);
        switchCapabilities.put("canCLI", "Y");
    }

    @Override
    protected Object executeImpl()
            throws Timeout, InterruptedException, IOException, SwitchUnavailable {
        // Looked up on each run from the job's switch ID; its primary key picks the switch each
        // task runs against.
        swSummary = SwitchManager.getSwitchManager().getSwitchSummary(getSwitchID());
        setPercentComplete(20);
        String [] commands = getCommands();
        try {
            setPercentComplete(30);
            emitSystemMessage("SWITCH_DATA");

            for (int i = 0; i < commands.length; i++) {
                int x = i;
                SwitchTask task = new SwitchTask(swSummary.getPkSwitch(), switchCapabilities) {
                    @Override
                    public Object run(SessionSwitchConnection conn)
                            throws IOException, InterruptedException, Timeout, SwitchUnavailable {

                        // Clears leftover session output first, so the expect calls below match
                        // only replies to these commands.
                        conn.drain(1000L);
                        conn.sendln("OVLY HUNT");
                        // Each command is sent only after the REQ prompt comes back; the second
                        // expect returns the query's reply text.
                        conn.expect("REQ");
                        conn.sendln("QUE DNH ALL");
                        String response = conn.expect("REQ");
                        return response;
                    }
                };
                String s = (String) task.execute();
            }
            setPercentComplete(40);
        } catch (InterruptedException exp) {
            Log.error(exp, "Data Sync Interrupted for switch " + getSwitchID());
        } catch (SwitchUnavailable e) {
            Log.error(e, "Switch Unavailable For DataSyncJob");
            emitSystemMessage("SW_NOT_AVA", new String[]{getSwitchID()});
        } catch (Exception e) {
            Log.error(e, "Data Sync Failed for switch " + getSwitchID());
        }
        return null;
    }

    public String[] getCommands() {
        return new String[]{"OVLY HUNT ALL"};
    }

}
