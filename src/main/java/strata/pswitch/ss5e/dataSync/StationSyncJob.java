/*
 * Runs one station's synch in stages reported through emitSystemMessage. It collects the verify
 * output for the DN, picks a parser from that output, parses it into a Station, and matches the
 * station's OE against the one already stored for the switch. It then hands the OE and station to
 * a SwitchSynch built for the station's customer and commits it. I/O, interruption and BO errors
 * pass through unchanged; any other exception is logged and rethrown as an IOException.
 */
package strata.pswitch.ss5e.dataSync;

import java.io.BufferedReader;
import java.io.FileReader;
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
import strata.pswitch.ss5e.SS5EAbstractParser;
import strata.pswitch.ss5e.SS5EAnalogParser;
import strata.pswitch.ss5e.SS5ECollector;
import strata.pswitch.ss5e.SS5EISDNParser;
import strata.util.Timeout;

/**
 * Synchronizes one 5ESS station (parameters Switch and DN) with the switch: collects its verify
 * forms (SS5ECollector), parses them as an ISDN station when form 23v8 was answered, else as an
 * analog one, and stores the parsed station through a database-only synch order.
 */
public class StationSyncJob extends SwitchJob
{
    public StationSyncJob()
    {
        super();
    }

    protected Object executeImpl() throws Timeout, InterruptedException, IOException, SwitchUnavailable, BOException
    {
        // This DN is the only number given to the collector, so the collected files cover just
        // this one station.
        String dn = getParameter("DN");
        SwitchSummary summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
        try {
            emitSystemMessage("SWITCH_DATA", 20);
            SS5ECollector collector = new SS5ECollector(summary, new String[] { dn }, getStatusListener());
            collector.collect(this);
            CollectorFileNameContainer files = collector.getFileNameContainer();
            emitSystemMessage("PARSING_FILE", 40);
            // The ISDN parser is chosen only when the primary file contains FORM=23V8 in any
            // letter case, for example a line with form=23v8; otherwise the analog parser reads
            // the same files.
            SS5EAbstractParser parser = isISDN(files.getPrimaryFileName()) ? (SS5EAbstractParser) new SS5EISDNParser(summary)
                : new SS5EAnalogParser(summary);
            Station station = (Station) parser.parse(files);
            try {
                // the parsers give no line card, so the station goes on the OE C3C holds (as SwitchSynch does for ISDNKSET)
                OE known = (OE) BO.read(OE.class, "code=" + DBUtil.q(station.getOE().getCode()) + " AND pk_switch=" + pkSwitch);
                // On a match, the stored OE's SID goes onto the parsed OE's key and the OE is
                // marked persistent, so the synch works on that stored row. With no match,
                // NoSuchBOException leaves the parsed OE as it is and is only logged.
                station.getOE().getKey().oeSID = known.getSID();
                station.getOE().setIsPersistent(true);
            } catch (NoSuchBOException e) {
                Log.info("5ESS station synch: OE " + station.getOE().getCode() + " is not in the database");
            }
            // The customer is looked up from the parsed station, so the parser must have set its
            // pkCustomer.
            Customer customer = AdminManager.getAdminManager().getCustomer(station.getPkCustomer());
            SwitchSynch synch = new SwitchSynch(customer, getStatusListener());
            synch.setRFileName(files.getPrimaryFileName());
            synch.addOEStation(station.getOE(), files.getPrimaryFileName());
            synch.commit(false);
        } catch (IOException | InterruptedException | BOException e) {
            throw e;
        } catch (Exception e) {
            Log.error(e, "5ESS station synch of " + dn + " failed");
            throw new IOException(e.getMessage(), e);
        }
        return null;
    }

    /**
     * Scans the file line by line and returns true at the first line holding FORM=23V8, ignoring
     * case; the finally block closes the reader on every path.
     */
    private boolean isISDN(String fileName) throws IOException
    {
        BufferedReader in = new BufferedReader(new FileReader(fileName));
        try {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.toUpperCase().indexOf("FORM=23V8") != -1) {
                    return true;
                }
            }
            return false;
        } finally {
            in.close();
        }
    }
}
