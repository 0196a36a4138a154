package strata.common.service.smdr;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import strata.common.Config;
import strata.common.db.PersisterTestSupport;
import strata.common.service.StatusListener;
import strata.common.service.StrataClient;
import strata.common.service.vtable.rowdata.RowDataStore;

/**
 * The call-record tabs as the SMDR panels call the Smdr service: spool status reset, file
 * verification, counts, and tracking a call across a trunk to the next switch and opening its
 * record. Call records of customer 9100 on the loopback DMS100 switch (107), trunk to the EWSD
 * loopback (108).
 */
public class SmdrServiceTest extends PersisterTestSupport {

    @Before
    public void insertCallRecords() throws Exception {
        sql("INSERT INTO AD_CUST (PK_CUSTOMER, CUSTOMER) VALUES (9100, 'SMDR TEST')");
        sql("INSERT INTO SM_FILE (PK_FILE, PK_SWITCH) VALUES (9101, 107)");
        sql("INSERT INTO SM_STATUS (EARLIEST_TS, LATEST_TS, NUM_RECS, PK_CUSTOMER, PK_FILE, SENT_FLAG, SPOOL_TS) VALUES (?, ?, '1', 9100, 9101, 'S', ?)",
                "2020-01-01 10:00:00", "2020-01-01 11:00:00", "2020-01-01 12:00:00");
        sql("INSERT INTO SM_FILE2 (EARLIEST_CALL_TS, LATEST_CALL_TS, PK_SWITCH, SWITCH_FILENAME) VALUES (?, ?, 107, '202001011000.AMA')",
                "2020-01-01 10:00:00", "2020-01-01 11:00:00");
        sql("INSERT INTO SM_DETAIL (CALL_TS, DIALED_DIGITS, END_TS, ORIG_DN, PK_CUSTOMER, PK_FILE, RAW_DATA, REC_NUM, TERM_TRKGRP, TERM_TRKMEM) "
                + "VALUES (?, '5551234', ?, '5550000', 9100, 9101, 'RAW RECORD', '1', 'TG1', '2')", "2020-01-01 10:00:00", "2020-01-01 10:05:00");
        sql("INSERT INTO SM_COLL_COUNT (COLLECT_DATE, NUM_RECS, PK_CUSTOMER, PK_SWITCH) VALUES (?, '1', 9100, 107)", "2020-01-01 00:00:00");
        sql("INSERT INTO IN_TRKPATH (PK_SWITCH_1, PK_SWITCH_2, TRKGRP_1, TRKGRP_2, TRKMEM_1, TRKMEM_2) VALUES (107, 108, 'TG1', 'TG9', '2', '7')");
    }

    @After
    public void deleteCallRecords() throws Exception {
        sql("DELETE FROM IN_TRKPATH WHERE PK_SWITCH_1 = 107 AND TRKGRP_1 = 'TG1'");
        sql("DELETE FROM SM_COLL_COUNT WHERE PK_CUSTOMER = 9100");
        sql("DELETE FROM SM_DETAIL WHERE PK_CUSTOMER = 9100");
        sql("DELETE FROM SM_FILE2 WHERE SWITCH_FILENAME = '202001011000.AMA'");
        sql("DELETE FROM SM_STATUS WHERE PK_CUSTOMER = 9100");
        sql("DELETE FROM SM_FILE WHERE PK_FILE = 9101");
        sql("DELETE FROM AD_CUST WHERE PK_CUSTOMER = 9100");
    }

    @Test(timeout = 20000)
    public void callRecordTabsReadTheCallRecords() throws Exception {
        SmdrService smdr = (SmdrService) StrataClient.getService("Smdr");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date from = f.parse("2020-01-01 00:00"), to = f.parse("2020-01-02 00:00");

        // status tab: a sent spool is put back to unsent (switch, customer, spool time, status)
        smdr.changeSpoolStatus("LB_DMS100", "SMDR TEST", "01/01/2020 12:00:00", "Sent");
        assertEquals("U", value("SELECT SENT_FLAG FROM SM_STATUS WHERE PK_CUSTOMER = 9100"));
        // and the status tab's Unsent choice lists it
        RowDataStore unsent = smdr.queryCallRecordStatus(Integer.valueOf(9100), Integer.valueOf(107), null, null, false, true);
        assertEquals("Unsent", ((Object[]) unsent.getRows()[0])[5]);

        RowDataStore files = smdr.verifyCallRecords(Integer.valueOf(107), from, to);
        assertEquals("202001011000.AMA", ((Object[]) files.getRows()[0])[0]);

        RowDataStore counts = smdr.countCallRecords(Integer.valueOf(9100), Integer.valueOf(107), from, to);
        assertEquals(1, counts.countRows());

        // tracking: the call left on trunk TG1 member 2, which leads to TG9 member 7 of LB_EWSD
        RowDataStore calls = smdr.trackCallRecords(Integer.valueOf(9100), Integer.valueOf(107), from, to, "ORIGINATING", "5550000", "", "");
        Object[] call = (Object[]) calls.getRows()[0];
        assertEquals("TG1", call[3]);
        Vector trunk = smdr.getTrunkMap(Integer.valueOf(107), (String) call[3], (String) call[4]);
        assertEquals("LB_EWSD", trunk.get(3));
        Vector record = smdr.getCallRecord(Integer.valueOf(9100), call[0] + " " + call[1], Integer.valueOf(1), "5550000");
        assertEquals("RAW RECORD", record.get(0));
    }

    /**
     * The spool panel: the call records of the seed customer on switch DX within the range, as the
     * spool program (stubs/bin/spool on the PATH) writes them into the file the returned URL names.
     */
    @Test(timeout = 20000)
    public void spoolWritesTheRecordsOfTheCustomerAndSwitch() throws Exception {
        SmdrService smdr = (SmdrService) StrataClient.getService("Smdr");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Hashtable props = new Hashtable();
        props.put("CUSTOMER", "Loopback Customer");
        props.put("SWITCH", "DX");
        props.put("RANGE", "Y");
        props.put("STARTDATE", f.parse("2024-01-10 00:00"));
        props.put("ENDDATE", f.parse("2024-01-10 23:59"));
        props.put("USERID", "admin");
        props.put("WEB_CODEBASE", "http://localhost:8080");
        String url = smdr.getSmdrRecords(props, StatusListener.NULL_LISTENER);

        String name = url.replaceFirst(".*/smdr/\\?fileName=([^&]*)&.*", "$1");
        List<String> records = Files.readAllLines(new File(Config.getProperty("TMPDIR") + "/smdr", name).toPath());
        assertEquals(4, records.size());
        assertEquals("20240110090102|Loopback Customer|6135550100|6135550101|D10010000000000000410000000000000000000000000000013500",
                records.get(0));
        assertEquals("20240110094410|Loopback Customer|6135550103|4165550000|D611234", records.get(3));
    }
}
