/*
 * Exercises AuthGroup persistence against a live database through store, read by key, update and
 * delete. testDatabase checks and changes the code length. testDatabaseConfig creates the group's
 * config, removes and adds array elements, and checks the element count after each store and
 * reread. setUp and tearDown delete groups named with the Auto_Tst prefix, and the IN_CONFIG rows
 * linked to them, so each test can insert its group afresh.
 */
package strata.common.bo.test;

import java.util.ArrayList;

import strata.common.bo.AuthGroup;
import strata.common.bo.BO;
import strata.common.bo.Config;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.test.JTestCase;

public class TestAuthGroup extends JTestCase
{	
	/**
	 * Each test uses its own name, and both carry the Auto_Tst prefix that the cleanup queries
	 * match.
	 */
	public static final String AUTH_GROUP_1 = "Auto_Tst_Desc1";
	public static final String AUTH_GROUP_2 = "Auto_Tst_Desc2";
	
	public TestAuthGroup( String name )
	{
		super( name );
		if( !connectAsAdministrator() )
		{
			fail("Could not connect to server");
		}
	}

	@Override
	public void setUp() throws Exception
	{
		System.out.println("\n*** Setting up ****");
		
		// The CONFIG_SID is read before the group rows are deleted, since that delete would leave
		// nothing for this select to find.
		String configSids = "Select CONFIG_SID from IN_AUTH_GRP where AUTH_GRP like 'Auto_Tst%'";
		RowDataStore rdsCfgs = executeSQLQuery(configSids);
		Object[] arrCfgs = (Object[])rdsCfgs.getRow(1);
		ArrayList qrys = new ArrayList();
		qrys.add("DELETE FROM IN_AUTH_GRP  WHERE AUTH_GRP like 'Auto_Tst%'");
		// When no leftover group exists, getRow(1) is null and only the IN_AUTH_GRP delete is
		// sent. Otherwise every value of that first row becomes an IN_CONFIG delete.
		if(arrCfgs != null)
		{
			for(int i=0;i<arrCfgs.length;i++)
			{
				String qryType = "delete from IN_CONFIG where CONFIG_SID = " + arrCfgs[i];
				qrys.add(qryType);
			}
			
		}
		executeSQLStatements(qrys);
		
		System.out.println("\n *** completed setting up***");		
	}

	@Override
	public void tearDown() throws Exception
	{
		System.out.println("\n*** Tearing down ****");
		
		String configSids = "Select CONFIG_SID from IN_AUTH_GRP where AUTH_GRP like 'Auto_Tst%'";
		RowDataStore rdsCfgs = executeSQLQuery(configSids);
		Object[] arrCfgs = (Object[])rdsCfgs.getRow(1);
		ArrayList qrys = new ArrayList();
		qrys.add("DELETE FROM IN_AUTH_GRP  WHERE AUTH_GRP like 'Auto_Tst%'");
		if(arrCfgs != null)
		{
			for(int i=0;i<arrCfgs.length;i++)
			{
				String qryType = "delete from IN_CONFIG where CONFIG_SID = " + arrCfgs[i];
				qrys.add(qryType);
			}
			
		}
		executeSQLStatements(qrys);
		
		System.out.println("\n *** completed tearing down***");		
	}
	
	public void testDatabase() throws Exception 
	{
		System.out.println( "\n\n******TEST DATABASE*******" );
		
		System.out.println("\nInserting into database..\n");			

		AuthGroup authGrp = createAuthGroup(AUTH_GROUP_1);
		authGrp.store();
		System.out.println("-----Auth Group stored");
		
		System.out.println("\nRetrieving from database..\n");
		
		authGrp = (AuthGroup)BO.read(authGrp.getKey());
		assertNotNull("Could not read BO just created", authGrp);
	
		// The customer key set in createAuthGroup is expected to print as 1, and the code length
		// is turned into a string for the comparison.
		assertEquals("PkCustomer not set", "1", authGrp.getPkCustomer().toString() );
		assertEquals("Code Length not set", "15", authGrp.getCodeLength()+"" );
		
		System.out.println("\nUpdating the database..\n");
		// Changing the code length from 15 to 20 lets the reread prove that the update was
		// written.
		authGrp.setCodeLength(20);		
		authGrp.store();		
			
		authGrp = (AuthGroup)BO.read(authGrp.getKey());
		assertEquals("Code Length not updated", "20", authGrp.getCodeLength()+"" );
		
		System.out.println("\n Deleting from datatbase..\n");
		authGrp.delete();
		authGrp.store();
		
	}
	
	public void testDatabaseConfig() throws Exception
	{
		System.out.println( "\n\n******TEST DATABASE*******" );
		
		System.out.println("\nInserting into database..\n");			

		AuthGroup authGrp = createAuthGroup(AUTH_GROUP_2);
		// createConfig is called before the first store, so the config stored with the group is
		// the one checked after the reread.
		authGrp.createConfig();
		authGrp.store();
		System.out.println("-----Auth Group stored");
		
		System.out.println("\nRetrieving from database..\n");
		
		authGrp = (AuthGroup)BO.read(authGrp.getKey());
		assertNotNull("Could not read BO just created", authGrp);
	
		Config config = authGrp.getConfig();
		assertEquals("Does not have required number of child elements", 34, config.getChildPropertyContainers().size());
		// References to the elements at 0, 1, 17 and 20 are all taken before any removal, so the
		// later indexes are not shifted by the earlier removals.
		Config afCos1 = (Config)config.getChildPropertyContainer( 0 );
		Config afCos2 = (Config)config.getChildPropertyContainer( 1 );
		Config mfCos1 = (Config)config.getChildPropertyContainer( 17 );
		Config mfCos4 = (Config)config.getChildPropertyContainer( 20 );
		config.removeChild( afCos1 );
		config.removeChild( afCos2 );
		config.removeChild( mfCos1 );
		config.removeChild( mfCos4 );		
			
		System.out.println("\nUpdating the database..\n");
		authGrp.store();
	
		authGrp = (AuthGroup)BO.read(authGrp.getKey());
		config = authGrp.getConfig();
		// 34 elements minus the 4 removed leaves 30 after the store and reread.
		assertEquals("Does not have required number of child elements", 30, config.getChildPropertyContainers().size());
	
		// Two elements are appended, each with an FCOS and VALUE pair, taking the count from 30 to
		// 32.
		afCos1 = config.addArrayElement();
		afCos1.setPropertyValues( new String[] { "FCOS=AFCOS", "VALUE=1" } );		
		mfCos4 = config.addArrayElement();
		mfCos4.setPropertyValues( new String[] { "FCOS=MFCOS", "VALUE=4" } );		
		
		System.out.println("\nUpdating the database again..\n");
		authGrp.store();
	
		authGrp = (AuthGroup)BO.read(authGrp.getKey());
		config = authGrp.getConfig();
		assertEquals("Does not have required number of child elements", 32, config.getChildPropertyContainers().size());
		
		System.out.println("\n Deleting from datatbase..\n");
		authGrp.delete();
		authGrp.store();
		
	}
	
	
	/**
	 * Builds an unsaved group on the test switch and test customer with code length 15, the value
	 * testDatabase later checks.
	 */
	private AuthGroup createAuthGroup( String authGrpStr ) throws Exception
	{
		AuthGroup authGrp;		
		authGrp = new AuthGroup();
		authGrp.setAuthGroup(authGrpStr);
		authGrp.setPkSwitch( TSTDMS_SID_INTEGER );
		authGrp.setPkCustomer(TEST_CUSTOMER_SID_INTEGER);
		authGrp.setCodeLength(15);
		return authGrp;		
	}

}
