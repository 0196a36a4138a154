/*
 * Synchronizes one 1AESS station named by the job's DN parameter with its switch. The collector
 * writes the DN's answers to a file, the parser turns that primary file into a Station, and the
 * station's OE is matched to the stored OE of the same code on this switch when one exists. A
 * SwitchSynch for the station's customer then stores the station, naming the primary file as its
 * source. Progress messages mark the collection and parsing steps.
 */
package strata.pswitch.ss1a.dataSync;

import java.io.IOException;

import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.Customer;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.OE;
import strata.common.bo.Station;
import strata.common.bo.SwitchSummary;
import strata.common.db.DBUtil;
import strata.common.service.admin.AdminManager;
import strata.common.service.job.SwitchJob;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.CollectorFileNameContainer;
import strata.pswitch.connection.SwitchUnavailable;
import strata.pswitch.dms100.SwitchSynch;
import strata.util.Timeout;

/**
 * Synchronizes one 1AESS station (parameters Switch and DN) with the switch: collects its
 * features (SS1ACollector), parses them (SS1AStationParser) and stores the parsed station through
 * a database-only synch order.
 */
public class StationSyncJob extends SwitchJob
{
    public StationSyncJob()
    {
        super();
    }

    protected Object executeImpl() throws Timeout, InterruptedException, IOException, SwitchUnavailable, BOException
    {
        // The DN may carry punctuation; the collector keeps only its digits.
        String dn = getParameter("DN");
        SwitchSummary summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
        try {
            emitSystemMessage("SWITCH_DATA", 20);
            // A single-number collection; this job doubles as the connection priority, and
            // collect() returns only after the file is written.
            SS1ACollector collector = new SS1ACollector(summary, new String[] { dn }, getStatusListener());
            collector.collect(this);
            CollectorFileNameContainer files = collector.getFileNameContainer();
            emitSystemMessage("PARSING_FILE", 40);
            // Only the primary file is parsed, since the collection holds just this DN.
            Station station = (Station) new SS1AStationParser(summary).parse(files);
            try {
                // the parser gives no line card, so the station goes on the OE C3C holds (as SwitchSynch does for ISDNKSET)
                OE known = (OE) BO.read(OE.class, "code=" + DBUtil.q(station.getOE().getCode()) + " AND pk_switch=" + pkSwitch);
                // The stored OE's SID is copied into the parsed OE's key and the OE is flagged
                // persistent, so the synch works on the record already in the database.
                station.getOE().getKey().oeSID = known.getSID();
                station.getOE().setIsPersistent(true);
            } catch (NoSuchBOException e) {
                Log.info("1AESS station synch: OE " + station.getOE().getCode() + " is not in the database");
            }
            // The customer comes from the parsed station, so it must be set by the parser.
            Customer customer = AdminManager.getAdminManager().getCustomer(station.getPkCustomer());
            SwitchSynch synch = new SwitchSynch(customer, getStatusListener());
            synch.setRFileName(files.getPrimaryFileName());
            synch.addOEStation(station.getOE(), files.getPrimaryFileName());
            synch.commit(false);
        } catch (IOException | InterruptedException | BOException e) {
            // These are declared by executeImpl and pass through unwrapped.
            throw e;
        } catch (Exception e) {
            Log.error(e, "1AESS station synch of " + dn + " failed");
            // Anything else, such as a collector or parser exception, is logged with the DN and
            // reported as an IOException keeping the cause.
            throw new IOException(e.getMessage(), e);
        }
        // The job has no result value.
        return null;
    }
}
