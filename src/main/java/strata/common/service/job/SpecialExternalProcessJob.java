/*
 * Runs an external script chosen by the job parameters and reports its result to the job's status
 * listener. execute first collects the script name, user id, password, logical device and, when
 * requested, the schedule id from the parameter map. It then resolves the script under the etc
 * "script" folder and rejects any path that resolves outside it. The script runs as a separate
 * process with those values as positional arguments, and its exit code becomes exitStatus, which
 * picks the completion messages and the success flag.
 */
package strata.common.service.job;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import strata.common.service.log.Log;
import strata.util.AbstractJob;
import strata.util.Executor;
import strata.util.FileUtil;

public class SpecialExternalProcessJob extends AbstractJob {

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first; the
     * separator suffix makes a sibling folder such as "scripts2" fail the prefix test for
     * "script", and the base folder itself also fails.
     */
    private static boolean isWithin(File base, File f) throws IOException {
        String basePath = base.getCanonicalPath();
        String path = f.getCanonicalPath();
        return path.startsWith(basePath + File.separator);
    }

    public void execute() {

        String scheduleSid = "";
        String logicalDevice = "";
        String userid = "";
        String password = "";
        String scriptName = "";
        File file = null;
        setState(2);
        ArrayList args = new ArrayList();
        Iterator iterator = getParameters().keySet().iterator();
        while (iterator.hasNext()) {

            String name = (String) iterator.next();
            // Only the presence of this key matters; its value is ignored and the schedule id
            // comes from the job itself.
            if (name.equals("PASS_PK_SCHD_REQ")) {
                scheduleSid = getScheduleSID().toString();
            } else if (name.equals("LOGDEVNAME") && getParameters().get(name) != null) {
                logicalDevice = (String) getParameters().get(name);
            } else if (name.equals("USERID") && getParameters().get(name) != null) {
                userid = (String) getParameters().get(name);
            } else if (name.equals("PASSWORD") && getParameters().get(name) != null) {
                password = (String) getParameters().get(name);
            } else if (name.equals("SCRIPT_NAME")) {
                scriptName = (String) getParameters().get(name);
            }

        }
        try {
            // Get the File object of the file relative to the etc folder
            file = FileUtil.getFileRelativeToEtc("script/" + scriptName);
            File scriptDir = FileUtil.getFileRelativeToEtc("script");
            // A name such as "../other.sh" canonicalizes outside the script folder and is handled
            // like a missing file, so it is never executed.
            if (!isWithin(scriptDir, file)) {
                throw new FileNotFoundException(scriptName);
            }
        } catch (FileNotFoundException fnfe) {
            file = null;
            emitSystemMessage("GEN_JOB_ERROR");
            Log.error(fnfe, "Exception while retrieving file " + scriptName);
        } catch (IOException ioe) {
            file = null;
            emitSystemMessage("GEN_JOB_ERROR");
            Log.error(ioe, "Exception while retrieving file " + scriptName);
        }
        // A failed lookup ends the job here as unsuccessful, before any process is started.
        if (file == null) {
            setState(3);
            setPercentComplete(100);
            try {
                statusListener.setComplete(false, null);
            } catch (Exception e) {
                Log.error(e);
            }
            return;
        }
        // The order is the script's argument contract: path, user id, password, logical device,
        // schedule id; parameters that were not supplied are passed as empty strings.
        args.add(file.getAbsolutePath());
        args.add(userid);
        args.add(password);
        args.add(logicalDevice);
        args.add(scheduleSid);

        Process p = null;
        try {
            p = Executor.exec((String[])args.toArray(new String[args.size()]));
            // The script's own exit code decides the outcome below: 0 is success, and any value
            // other than 0 or -1 is reported as an error.
            exitStatus = p.waitFor();
        } catch (IOException e) {
            exitStatus = 1;
            emitSystemMessage("SW_JOB_TIMEOUT");
            Log.error(e, "Exception while executing ExternalProcessJob");
        } catch (InterruptedException e) {
            emitSystemMessage("SW_JOB_TIMEOUT");
            Log.error(e, "Exception while executing ExternalProcessJob");
            // interrupted (the Job Monitor's Interrupt): the script is ended
            p.destroy();
            exitStatus = -1;
        } finally {
            setState(3);
            setPercentComplete(100);
            try {
                if (exitStatus == 0) {
                    emitSystemMessage("GEN_JOB_COMPLETE");
                    if (everInterrupted()) {
                        emitSystemMessage("GEN_JOB_INTER_FAIL");
                        statusListener.setComplete(false, null);
                    } else {
                        statusListener.setComplete(true, null);
                    }
                } else if (exitStatus == -1) {
                    if (everInterrupted()) {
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
            } catch (Exception e) {
                Log.error(e);
            }
        }
    }
}
