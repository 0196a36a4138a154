package strata.pswitch.ss5e;

import java.rmi.RemoteException;
import java.util.HashMap;

import strata.common.service.job.JobManager;
import strata.common.service.log.Log;
import strata.pswitch.ss5e.dataSync.StationSyncJob;
import strata.util.ParamSet;

/**
 * Schedules the synchronization of single 5ESS stations: each synch runs a
 * dataSync.StationSyncJob for the DN on the switch the parameters name (SWITCH, DN).
 */
public class SS5ESynch
{
    private static final SS5ESynch instance = new SS5ESynch();

    private SS5ESynch()
    {
    }

    public static SS5ESynch getInstance()
    {
        return instance;
    }

    /**
     * @param paramSet SWITCH (the switch ID) and DN (the station's directory number)
     * @param reason what asked for the synch, part of the job's name
     * @param dn the station's directory number, used in the job's name
     */
    public void synch(ParamSet paramSet, String reason, String dn) throws RemoteException
    {
        HashMap parameters = new HashMap();
        parameters.put("Switch", paramSet.getParam("SWITCH"));
        parameters.put("DN", paramSet.getParam("DN"));
        StationSyncJob job = new StationSyncJob();
        job.setParameters(parameters);
        job.setName(reason + " " + dn);
        if (JobManager.execute(job) == null) {
            throw new RemoteException("Could not schedule the synch of " + dn);
        }
        Log.info("SS5ESynch: scheduled " + reason + " of " + dn);
    }
}
