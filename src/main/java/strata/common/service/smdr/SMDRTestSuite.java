/*
 * Gathers the six SMDR test classes into one JUnit suite. The constructor nests that suite inside
 * itself, and main runs it with the text runner and then exits with status 0 whatever the outcome.
 */
package strata.common.service.smdr;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class SMDRTestSuite extends TestSuite {
	
	public SMDRTestSuite(String arg){
		super(arg);
		this.addTest(suite());
	}
	
	public static Test suite(){
		TestSuite suite = new TestSuite ("SMDR Tests");
		suite.addTestSuite(TestVerifyCallRecords.class);
		suite.addTestSuite(TestCountCallRecords.class);
		suite.addTestSuite(TestMonitorSMDRCollection.class);
		suite.addTestSuite(TestGetTrunkMap.class);
		suite.addTestSuite(TestGetD5D6Data.class);
		suite.addTestSuite(TestGetCallRecord.class);
		return suite;
	}

	public static void main(String[] args){
		TestRunner.run (suite());
		System.exit(0);
	}
}
