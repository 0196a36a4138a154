package strata.common.service.job;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import strata.common.service.log.Log;
import strata.util.AbstractJob;
import strata.util.Executor;

/** Runs the external program named by the SCHD_EXECUTABLE parameter.
 * This class builds the argument list based on parameters.
 */
public class ExternalProcessJob extends AbstractJob {

    public ExternalProcessJob() {
        // do nothing
    }

    /** Runs the external program, waits for it and reports the result.
     */
    @Override
    public void execute() {

        // mark the job as running
        this.setState(2);

        ArrayList args = new ArrayList();
        args.add( getParameters().get("SCHD_EXECUTABLE") );

        // build parameter block based on parameter list passed in
        for (Iterator i = getParameters().keySet().iterator(); i.hasNext();) {
            String name = (String) i.next();

            // filter out irrelevant information from list
            if (name.equals("JOB_CLASSNAME") || name.equals("SCHD_EXECUTABLE") ||
                name.equals("SCHEDULE_SID") || name.equals("NAME") || name.equals("Recipient")) {
                continue;
            } else if (name.equals("PASS_PK_SCHD_REQ")) {
                args.add("SCHEDULE_ITEM_SID");
                args.add(getScheduleSID().toString());
            } else {
                // all others significant
                String value = (String) getParameters().get(name);
                if (value != null && !value.equals("")) {
                    args.add(name);
                    args.add(value);
                }
            }
        }

        try {
            exitStatus = 0;

            Process p = Executor.exec( (String[]) args.toArray(new String[args.size()]));

            // Wait for the program to finish and keep its exit code.
            exitStatus = p.waitFor();
        } catch (IOException ioe) {
            exitStatus = 1;
            emitSystemMessage("SW_JOB_TIMEOUT");
            Log.error(ioe, "Exception while executing ExternalProcessJob");
        } catch (InterruptedException ie) {
            exitStatus = -1;
            emitSystemMessage("SW_JOB_TIMEOUT");
            Log.error(ie, "Exception while executing ExternalProcessJob");
        } finally {

            setState(3);
            setPercentComplete(100);

            try {
                if(exitStatus == 0) {
                    emitSystemMessage("GEN_JOB_COMPLETE");
                    if(everInterrupted()) {
                        emitSystemMessage("GEN_JOB_INTER_FAIL");
                        statusListener.setComplete(false, null);
                    } else {
                        statusListener.setComplete(true, null);
                    }
                } else if(exitStatus == -1) {
                    if(everInterrupted()) {
                        emitSystemMessage("GEN_JOB_INTERRUPTED");
                        statusListener.setComplete(true, null);
                    } else {
                        emitSystemMessage("GEN_JOB_COMPLETE");
                        statusListener.setComplete(false, null);
                    }
                } else {
                    emitSystemMessage("GEN_JOB_ERROR");
                    statusListener.setComplete(false, null);
                }
            } catch (Exception jsr) {
                Log.error( jsr );
            }
        }
    }
}
