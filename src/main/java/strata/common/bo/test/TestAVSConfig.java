/*
 * Exercises AVSConfig persistence against a live database for two config codes, MMCONF and NSC, on
 * the DMS100 switch type. Each test builds a config through a private factory, stores it, reads it
 * back by key and checks property values. It then changes some attributes, stores and rereads to
 * check the changes, and deletes the config. setUp and tearDown both remove rows whose description
 * starts with Auto_Tst, along with the IN_CONFIG rows they point at, so leftovers from a failed
 * run do not disturb the next one.
 */
package strata.common.bo.test;

import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.AVSConfig;
import strata.common.bo.BO;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.SystemMessage;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.test.JTestCase;
import strata.util.NumberUtil;

public class TestAVSConfig extends JTestCase
{
	/**
	 * SWITCHTYPE is the second argument to both AVSConfig constructors. DESCRIPTION must keep the
	 * Auto_Tst prefix, since setUp and tearDown only delete rows matching Auto_Tst%.
	 */
	public static final String SWITCHTYPE = "DMS100";
	public static final String MM_CONF_CODE = "MMCONF";
	public static final String NSC = "NSC";
	public static final String DESCRIPTION = "Auto_Tst_Desc";
	
	/**
	 * The connection is made when the test instance is built, and a failed login fails the test
	 * there, before any setUp cleanup runs.
	 */
	public TestAVSConfig( String name )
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
		
		// The CONFIG_SIDs are queried before the delete is queued, because once the IN_AVS_CONFIG
		// rows are gone this select would return nothing and the linked IN_CONFIG rows could not
		// be found.
		String configSids = "Select CONFIG_SID from IN_AVS_CONFIG where DESCRIPTION like 'Auto_Tst%'";
		RowDataStore rdsCfgs = executeSQLQuery(configSids);
		// Result rows are read in turn from the first, and each of their values is treated as a CONFIG_SID.
		Object[] arrCfgs = (Object[])rdsCfgs.getRow(1);
		ArrayList qrys = new ArrayList();
		qrys.add("DELETE FROM IN_AVS_CONFIG  WHERE DESCRIPTION like 'Auto_Tst%'");
		// The row is null when no test rows remain, and then only the AVS delete runs.
		for(int r = 1; arrCfgs != null; arrCfgs = (Object[])rdsCfgs.getRow(++r))
		{
			for(int i=0;i<arrCfgs.length;i++)
			{
				String qryType = "delete from IN_CONFIG where CONFIG_SID = " + arrCfgs[i];
				qrys.add(qryType);
			}
			
		}
		// The list holds the IN_AVS_CONFIG delete first, then one IN_CONFIG delete per SID, so two
		// leftover rows with one SID each give three statements.
		executeSQLStatements(qrys);
		
		System.out.println("\n *** completed setting up***");		
	}

	@Override
	public void tearDown() throws Exception
	{
		System.out.println("\n*** Tearing down ****");
		
		// Same cleanup as setUp, repeated so that rows a test stored but never deleted, for
		// instance after a failed assertion, are removed afterwards.
		String configSids = "Select CONFIG_SID from IN_AVS_CONFIG where DESCRIPTION like 'Auto_Tst%'";
		RowDataStore rdsCfgs = executeSQLQuery(configSids);
		Object[] arrCfgs = (Object[])rdsCfgs.getRow(1);
		ArrayList qrys = new ArrayList();
		qrys.add("DELETE FROM IN_AVS_CONFIG  WHERE DESCRIPTION like 'Auto_Tst%'");
		for(int r = 1; arrCfgs != null; arrCfgs = (Object[])rdsCfgs.getRow(++r))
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
	
	public void testDatabaseMMCONF() throws Exception
	{
		System.out.println( "\n****** TEST MMCONF DATABASE *******" );
		
		System.out.println( "Inserting into database..." );
		// The config must report ready before it is stored, and on failure the assertion message
		// lists every SystemMessage the config collected.
		AVSConfig mmConf = createMMCONF();
		assertTrue( "MMConf not ready:  " + getMessage( mmConf.getMessages() ), mmConf.isReady() );
		mmConf.store();
		System.out.println( "-----MM Conf stored" );	
			
		System.out.println( "\nRetrieving from database..." );
		// Rereading by key checks what was persisted rather than the in-memory object, and the
		// expected values are those set in createMMCONF.
		mmConf = (AVSConfig)BO.read( mmConf.getKey() );
		assertNotNull( "Could not read BO just created", mmConf );
		
		assertEquals( "Cust group not set", "STRATA", mmConf.getPropertyValue("CUSTGRP") );
		assertEquals( "DN not set", "3147709700", mmConf.getPropertyValue("DN") );
		assertEquals( "SIZE not set", "29", mmConf.getPropertyValue("SIZE") );
		assertEquals( "ACALLOW not set", "Y", mmConf.getPropertyValue("ACALLOW") );
		assertEquals( "CONFTYPE not set", "FLASHONLY", mmConf.getPropertyValue("CONFTYPE") );
	
		System.out.println( "\nUpdating the database.." );
		// LSCOMB changes from 78 to 77 and DID from Y to N, so each assertion below can only pass
		// if the update was written.
		ConfigAttribute lsComb = mmConf.getConfig().findConfigAttribute("LSCOMB");
		ConfigAttribute cType = mmConf.getConfig().findConfigAttribute("DID");
		lsComb.setValue("77");
		cType.setValue("N");		
		mmConf.store();
	
		mmConf = (AVSConfig)BO.read( mmConf.getKey() );
		assertEquals( "LSCOMB not modified", "77", mmConf.getPropertyValue("LSCOMB") );
		assertEquals( "DID not modified", "N", mmConf.getPropertyValue("DID") );	
		
		System.out.println( "\n Deleting from datatbase..." );
		// The test removes its own row through delete followed by store, and tearDown still cleans
		// up if an assertion stops the test earlier.
		mmConf.delete();
		mmConf.store();		
		
	}

	public void testDatabaseNSC() throws Exception
	{
		System.out.println( "\n****** TEST NSC DATABASE *******" );
		
		System.out.println( "Inserting into database.." );
		AVSConfig nsc = createNSC();
		assertTrue( "NSC not ready:  " + getMessage( nsc.getMessages() ), nsc.isReady() );
		nsc.store();
		System.out.println( "-----NSC stored" );	
			
		System.out.println( "\nRetrieving from database..." );
		nsc = (AVSConfig)BO.read( nsc.getKey() );
		assertNotNull( "Could not read BO just created", nsc );
		
		assertEquals( "Cust group not set", "AUTOTEST", nsc.getPropertyValue("REPLNMKY") );
		assertEquals( "DN not set", "55", nsc.getPropertyValue("NOITEMS") );
		
		// NSC_LIST is an array config, and createNSC added two elements to it, so exactly 2 are
		// expected back.
		Config nscList = nsc.getChildConfig("NSC_LIST");
		assertNotNull("The array config NSC_LIST not created", nscList);
		assertEquals("Does not have required number of child elements", 2, nscList.getChildPropertyContainers().size());
		
		Config nscValue1 = (Config)nscList.getChildPropertyContainer( 0 );
		Config nscValue2 = (Config)nscList.getChildPropertyContainer( 1 );
		// The read order of array elements is not relied on, so the pair is swapped to put the
		// lower REPLNO first. For example, if the first element read has REPLNO 2 and the second
		// has 1, then 1 < 2 and they swap.
		if( NumberUtil.getInt( nscValue2.getPropertyValue("REPLNO") ) < NumberUtil.getInt( nscValue1.getPropertyValue("REPLNO") ) )
		{
			Config temp = nscValue1;
			nscValue1 = nscValue2;
			nscValue2 = temp;
		}
		assertEquals( "REPLNO on 1st not set", "1",  nscValue1.getPropertyValue("REPLNO") );
		assertEquals( "REPLDIGS on 1st not set", "916189379580", nscValue1.getPropertyValue("REPLDIGS") );
		assertEquals( "REPLNO on 2nd not set", "2",  nscValue2.getPropertyValue("REPLNO") );
		assertEquals( "REPLDIGS on 2nd not set", "912623673005", nscValue2.getPropertyValue("REPLDIGS") );
		
		System.out.println( "\nUpdating the database..." );
		ConfigAttribute noItems = nsc.getConfig().findConfigAttribute("NOITEMS");
		noItems.setValue("999");
		// REPLDIGS is changed on the element that held REPLNO 1, reached through the child Config
		// rather than the top-level one.
		ConfigAttribute replDigs = nscValue1.findConfigAttribute("REPLDIGS");
		replDigs.setValue("7777777");		
		nsc.store();
	
		nsc = (AVSConfig)BO.read( nsc.getKey() );
		assertEquals( "CONFTYPE not modified", "999", nsc.getPropertyValue("NOITEMS") );
		nscList = nsc.getChildConfig("NSC_LIST");
		// After the reread the elements are not sorted again, so the check below accepts the new
		// REPLDIGS on either element.
		nscValue1 = (Config)nscList.getChildPropertyContainer( 0 );
		nscValue2 = (Config)nscList.getChildPropertyContainer( 1 );
		assertTrue( "REPLDIGS on 1st not modified", "7777777".equals(nscValue1.getPropertyValue("REPLDIGS")) || "7777777".equals(nscValue2.getPropertyValue("REPLDIGS")) );
	
		System.out.println( "\n Deleting from datatbase..." );
		nsc.delete();
		nsc.store();		
		
	}
	
	/**
	 * Joins the text of each SystemMessage, one per line, and an empty list yields an empty
	 * string.
	 */
	private String getMessage( ArrayList al )
	{
		String message = "";
		Iterator iter = al.iterator();
		while (iter.hasNext())
		{
			SystemMessage sm = (SystemMessage)iter.next();
			message += sm.getMessage() + "\n";
		}
		return message;
		
		
	}
	
	private AVSConfig createMMCONF() throws Exception
	{
		AVSConfig avsConfig = new AVSConfig(MM_CONF_CODE, SWITCHTYPE);
		avsConfig.setPkSwitch( TSTDMS_SID_INTEGER );
		avsConfig.setPkCustomer(TEST_CUSTOMER_SID_INTEGER);
		avsConfig.setDescription(DESCRIPTION);
	
		// Each entry is a NAME=value pair. CONFNUM and DIDORIG are set but never asserted by the
		// test.
		avsConfig.setPropertyValues( new String[] { "CUSTGRP=STRATA","CONFNUM=12","DN=3147709700","LSCOMB=78","DID=Y","DIDORIG=N", "ACALLOW=Y", "SIZE=29", "CONFTYPE=FLASHONLY"} );

		return avsConfig;		
	}

	private AVSConfig createNSC() throws Exception
	{
		AVSConfig avsConfig = new AVSConfig(NSC, SWITCHTYPE);
		avsConfig.setPkSwitch(TSTDMS_SID_INTEGER);
		avsConfig.setPkCustomer(TEST_CUSTOMER_SID_INTEGER);
		avsConfig.setDescription(DESCRIPTION);
		avsConfig.setPropertyValues( new String[] { "NOITEMS=55","REPLNMKY=AUTOTEST" } );
		// Array elements are added to the NSC_LIST child config, and each gets its own REPLNO,
		// REPLDIGS and COSMAP values.
		Config nscList = avsConfig.getChildConfig("NSC_LIST");
		Config ncsValue1 = nscList.addArrayElement();
		ncsValue1.setPropertyValues( new String[] { "REPLNO=1","REPLDIGS=916189379580", "COSMAP=STRATA"} );
		Config nscValue2 = nscList.addArrayElement();
		nscValue2.setPropertyValues( new String[] { "REPLNO=2","REPLDIGS=912623673005", "COSMAP=STRATA"} );
			
		return avsConfig;
	}



}
