/*
 * Runs the station open-and-validate test against randomly picked groups instead of stations. The
 * inherited setUp calls the getPickedBOs override here, which reads group SID and version pairs
 * from the IN_GROUP table through a SQL query. test then builds one order per pair, validates it
 * and prints its readiness, elapsed time and statistics.
 */
package strata.tools.test;

import java.io.IOException;

import strata.common.bo.GroupBOKey;
import strata.common.bo.Order;
import strata.common.bo.OrderStatistics;
import strata.common.service.sa.GroupActionRequest;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.time.TimeManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.test.JTestCase;

/**
  * Tests random Groups from the Database.
  * @see TestRandomStations
  */

public class TestRandomGroups extends TestRandomStations
{
	/**
	 * The superclass constructor reads configuration and may log in; boType only changes the
	 * "Getting ..." text that setUp prints.
	 */
	public TestRandomGroups(String name)
	{
		super(name);
      boType = "Groups";
   }

	public void test() throws Exception
   {
		for(int i = 0; i < boKEY.length; i++)
      {
			long startTime = System.currentTimeMillis();

			System.out.print("Opening Group: " + i);
         try
         {
				System.out.print(" .");
				OrderComponentRequest request = new OrderComponentRequest(TimeManager.getServerTime());
				// Column 0 is the group SID and column 1 its version, both narrowed from long to
				// int.
				request.add(new GroupActionRequest(1, new GroupBOKey((int)boKEY[i][0], (int)boKEY[i][1])));
				System.out.print(".");
				Order o = StationAdminManager.instance().createOrder(request);

				o.validate();
				System.out.print(".");
				// Elapsed milliseconds are divided by 1000.0, so 2500 ms prints as 2.5 seconds.
				if((o.isReady())) System.out.println("OK   Time: "+
															(System.currentTimeMillis() - startTime)/ (1000.0) + " seconds");
				else
				{
					System.out.println("ERROR   Time: "+
												  (System.currentTimeMillis() - startTime)/ (1000.0) + " seconds");
					System.out.println(o.dumpStructure());
				}
				OrderStatistics statistics = o.getStatistics();
				System.out.println(statistics);
         }
         catch(Exception e) {  e.printStackTrace(); }
      }
   }

	protected long[][] getPickedBOs() throws Exception
   {
		StringBuffer qry = new StringBuffer( "SELECT GROUP_SID, GROUP_VERSION FROM IN_GROUP WHERE STATUS_CODE = 1 ");
      if(CUSTOMER_SID != null) qry.append( "AND PK_CUSTOMER = " + CUSTOMER_SID);

		RowDataStore rds = JTestCase.executeSQLQuery(qry.toString());
		try
      {
         rds.waitForQueryCompletion();
      }
      catch   (InterruptedException e){ e.printStackTrace(System.err);}

      // BO_COUNT is static, so shrinking it here, say from 1000 to 3 when only 3 rows match, also
      // lowers the count for every later pick in the same JVM.
      if(rds.getAvailableRowCount() < BO_COUNT)
         BO_COUNT = rds.getAvailableRowCount();

      long[][] retList = new long[BO_COUNT][2];

		for(int i = 0; i < BO_COUNT; i++)
      {
        try
        {
      	   // rand falls in 0 to count-1 and getRow is called with rand + 1, so rows are addressed
      	   // from 1.
      	   int rand = (int)((double)rds.getAvailableRowCount() * Math.random());
				Object[] objs = (Object[]) rds.getRow(rand + 1);
				long val = Long.parseLong((String)objs[0]);
				retList[i][0] = val;
				// Redraws until the SID differs from every SID already stored in rows 0 to i-1.
				while(wasPicked(val, retList, i))
         	{
						rand = (int)((double)rds.getAvailableRowCount() * Math.random());
						objs = (Object[]) rds.getRow(rand + 1);
						val = Long.parseLong((String)objs[0]);
            }
				retList[i][0] = val;
				retList[i][1] = Long.parseLong((String)objs[1]);
         }
			catch(IOException e){ e.printStackTrace(); }
      }
		return retList;
   }

	public static void main(String[] args)
   {
   }
}
