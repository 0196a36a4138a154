package strata.common.service.smdr;

import java.util.Date;

import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.common.service.vtable.rowdata.Rows;
import strata.test.JTestConstants;
import strata.util.DateTimeUtil;

/**
 *
 * This is the verifyCallRecords sub-test for the SMDR service test case.
 */
public class TestVerifyCallRecords extends TestSMDR implements JTestConstants
{

  Date startDate;
  Date endDate;

  public TestVerifyCallRecords(final String name) {
    super(name);
    startDate = DateTimeUtil.extractDate("11/01/2001 12:00");
    endDate = DateTimeUtil.extractDate("11/30/2001 12:00");
    connectAsAdministrator();
  }

  protected void setUp() {
    removeDBEntries();
    createDBEntries();
  }

  protected void teardown() {
    removeDBEntries();
  }

  protected void tearDown() {
    teardown();
  }

  /**
   * This test case will verify that the primary key is present and not null
   * when calling SmdrService.verifyCallRecords().
   *
   * @throws Exception if anything unexpected happens
   */
  public void testVerifyCallRecordsNullSwitch()
      throws Exception {

    final SmdrService smdrService = getSmdrService();
    // These should all throw an exception since the sid is null.
    try {
      smdrService.verifyCallRecords(null, startDate, endDate);
      fail("VerifyCallRecords failed to recognize that the switch primary key was missing. ");
    }
    catch (Exception e) {
    }
  }

  /**
   * This test case will verify that the correct set of records are returned
   * with call completion date/time prior to the endDate
   * if endDate is null when calling SmdrService.verifyCallRecords().
   *
   * @throws Exception
   */
  public void testVerifyCallRecordsNullEndDate()
      throws Exception {
    String[] files = {"2001110200001000001",
                      "2001110200001000002",
                      "2001110200001000003",
                      "2001113012010000001"};
    String[] startDates = {"09/01/2001 12:00:00",
                           "10/11/2001 12:00:00",
                           "11/21/2001 12:00:00",
                           "11/30/2001 12:01:59"};
    String[] endDates = {"09/10/2001 12:00:00",
                         "10/20/2001 12:00:00",
                         "11/30/2001 12:00:00",
                         "11/30/2001 12:01:59"};
    Rows rows = null;
    final RowDataStore rds = getSmdrService().verifyCallRecords(new Integer(TSTDMS_SID), startDate, null);
    if (rds.countRows() != files.length)
      fail("Incorrect number of rows found calling verifyCallRecords().  Expected " + files.length + " but retrieved " + rds.countRows());
    // Make sure this is the set of data from the rowdatastore we are looking for.
    rows = rds.getRows(1, rds.countRows());
    for (int i = 1; i <= rds.countRows(); i++) {
      final String theFile = (String) ( (Object[]) rows.getRow(i))[0];
      final String theStart = (String) ( (Object[]) rows.getRow(i))[1];
      final String theEnd = (String) ( (Object[]) rows.getRow(i))[2];
      if (!theFile.equals(files[i - 1]) ||
          !theStart.equals(startDates[i - 1]) ||
          !theEnd.equals(endDates[i - 1]))
        fail("Failed on " + theFile + "/" + files[i - 1] + "---" + theStart + "/" + startDates[i - 1] + "---" + theEnd + "/" +
             endDates[i - 1]);
    }
  }

  /**
   * This test case will verify that the correct set of records are returned
   * with call completion date/time equal to or after the startDate
   * if startDate is null when calling SmdrService.verifyCallRecords().
   *
   * @throws Exception
   */
  public void testVerifyCallRecordsNullStartDate()
      throws Exception {
    String[] files = {"2001110111590000001",
                      "2001110200001000001",
                      "2001110200001000002",
                      "2001110200001000003"};
    String[] startDates = {"11/01/2001 11:59:00",
                           "09/01/2001 12:00:00",
                           "10/11/2001 12:00:00",
                           "11/21/2001 12:00:00"};
    String[] endDates = {"11/01/2001 11:59:59",
                         "09/10/2001 12:00:00",
                         "10/20/2001 12:00:00",
                         "11/30/2001 12:00:00"};
    Rows rows = null;
    final RowDataStore rds = getSmdrService().verifyCallRecords(new Integer(TSTDMS_SID), null, endDate);
    if (rds.countRows() != files.length)
      fail("Incorrect number of rows found calling verifyCallRecords()  Expected " + files.length + " but retrieved " + rds.countRows());
    rows = rds.getRows(1, rds.countRows());
    for (int i = 1; i <= rds.countRows(); i++) {
      final String theFile = (String) ( (Object[]) rows.getRow(i))[0];
      final String theStart = (String) ( (Object[]) rows.getRow(i))[1];
      final String theEnd = (String) ( (Object[]) rows.getRow(i))[2];
      if (!theFile.equals(files[i - 1]) ||
          !theStart.equals(startDates[i - 1]) ||
          !theEnd.equals(endDates[i - 1]))
        fail("Failed on " + theFile + "/" + files[i - 1] + "---" + theStart + "/" + startDates[i - 1] + "---" + theEnd + "/" +
             endDates[i - 1]);
    }
  }

  /**
   * This test case will verify that the correct set of records are returned
   * with call completion date/time between the startDate
   * and endDate when calling SmdrService.verifyCallRecords().
   *
   * @throws Exception
   */
  public void testVerifyCallRecordsStartEndDates()
      throws Exception {
    String[] files = {"2001110200001000001",
                      "2001110200001000002",
                      "2001110200001000003"};
    String[] startDates = {"09/01/2001 12:00:00",
                           "10/11/2001 12:00:00",
                           "11/21/2001 12:00:00"};
    String[] endDates = {"09/10/2001 12:00:00",
                         "10/20/2001 12:00:00",
                         "11/30/2001 12:00:00"};
    Rows rows = null;
    final RowDataStore rds = getSmdrService().verifyCallRecords(new Integer(TSTDMS_SID), startDate, endDate);
    if (rds.countRows() != files.length)
      fail("Incorrect number of rows found calling verifyCallRecords()");
    rows = rds.getRows(1, rds.countRows());
    for (int i = 1; i <= rds.countRows(); i++) {
      final String theFile = (String) ( (Object[]) rows.getRow(i))[0];
      final String theStart = (String) ( (Object[]) rows.getRow(i))[1];
      final String theEnd = (String) ( (Object[]) rows.getRow(i))[2];
      if (!theFile.equals(files[i - 1]) ||
          !theStart.equals(startDates[i - 1]) ||
          !theEnd.equals(endDates[i - 1]))
        fail("Failed on " + theFile + "/" + files[i - 1] + "---" + theStart + "/" + startDates[i - 1] + "---" + theEnd + "/" +
             endDates[i - 1]);
    }
  }

  private SmdrService getSmdrService() {
    SmdrService smdrService = null;
    try {
      smdrService = (SmdrService) StrataClient.getService("Smdr");
    }
    catch (Exception e) {
      Log.error(e, "Error getting SmdrService from StrataClient");
      fail("Error getting SmdrService from StrataClient");
    }
    return smdrService;
  }

}
