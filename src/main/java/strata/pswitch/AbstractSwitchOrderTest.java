package strata.pswitch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import strata.common.bo.Switch;
import strata.common.bo.SwitchConnectionBO;
import strata.common.service.StrataClient;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.SwitchService;
import strata.test.JTestCase;
import strata.util.ObjectPool;
import strata.util.ThreadAlarm;
import strata.util.Timeout;

/**
 * Subclasses supply the switch type and the connection objects; this class builds switches, pools
 * and runs the order cases.
 */
public abstract class AbstractSwitchOrderTest extends JTestCase
{
    protected static final String TEST_BREAK_STR =
    "-----------------------------------------------------------";

    /**
     * Reset in setUp and updated only by finalizeCase.
     */
    private boolean allCasesSuccessful;

    private int numberCasesExecuted;

    /**
     * Holds each started thread and its case until waitForThreads joins it and counts the case.
     */
    private Map runningCases = Collections.synchronizedMap(new HashMap());

    private Collection completedCases = Collections.synchronizedCollection(new ArrayList());

    /*
     * Member variables to hold the OE and DN pools
     */

    protected int switchSID;

    /**
     * Set by createPools and released and cleared by freePools in tearDown.
     */
    protected ObjectPool oePool;

    protected ObjectPool dnPool;
    /**
     *
     * Constructor for AbstractSwitchOrderTest.
     * @param name
     */
    public AbstractSwitchOrderTest(String name)
    {
        super(name);
        // Fails while the test object is built, before any test runs, if the administrator login
        // is refused.
        if (!connectAsAdministrator())
        {
            fail("Could not connect as administrator");
        }
    }

    /*
     *  All concrete classes must return the super type that is being tested
     */
    protected abstract String getTestSwitchType();
    /*
     *  All concrete classes must return the correct connection based on the
     *  type and the parameters passed
     */
    protected abstract SwitchConnectionBO getConnection(
        String connectionName,
        String connectionType,
        String[] responses,
        Properties capabilities,
        boolean enableIOException) throws Exception;

    /**
     * Looks up the switch with the given name and returns a
     * TestSwitchWrapper for it.
     *
     * @param realSwitchName
     * @return
     */
    protected TestSwitchWrapper  createSwitch(String realSwitchName)
    {
        Switch realSwitch = null;
        TestSwitchWrapper createdSwitch = null;

        try
        {
           // Any error while looking up or wrapping the switch fails the test.
           realSwitch = SwitchManager.getSwitchManager().getSwitch( realSwitchName );
	   createdSwitch = new TestSwitchWrapper(realSwitch);
       	   
           
        }
        catch (Exception e)
        {
           // An exception occurred while attempting to obtain the switch
           // and set its properties
           fail ("Could not create the test switch.");
        }

        return createdSwitch;

    }     
     
     @Override
    protected void setUp() throws Exception
    {
        allCasesSuccessful = true;
        numberCasesExecuted = 0;
        //Create a line for separating the test outputs
        System.out.println(TEST_BREAK_STR);
    }
       @Override
    protected void tearDown() throws Exception
    {
        // Pools are released after every test.
        freePools();
        //Create a line for separating the test outputs
        System.out.println(TEST_BREAK_STR);
    }
    /**
     * Create a switch without an exception scenario for a switch connection
     *
     * @param switchName
     * @param connName
     * @param connType
     * @param capabilities
     * @return
     * @throws Exception
     */
    protected TestSwitchWrapper initializeAndInstallSwitch(String switchName,
    String connName, String connType, Properties capabilities)
    throws Exception
    {
        // One connection, no canned responses, and every failure flag off.
        return initializeAndInstallSwitch(switchName, connName, connType, 1, null, capabilities, false, false, false, false);
    }
    /**
     * This sets up a switch based on the passed in values.
     *
     * There is a set of flags that can be set for the switch
     * and this method contains many parameters.
     * The return is a wrapped switch that has been installed.
     *
     * @param switchName
     * @param baseConnectionName
     * @param connectionType
     * @param numberOfConnections
     * @param responses
     * @param capabilities
     * @param enableIOException
     * @param enableTimeOut
     * @param enableInterrupt
     * @param enableSwitchUnavail
     * @return
     * @throws Exception
     */
    protected TestSwitchWrapper initializeAndInstallSwitch(
    String switchName, String baseConnectionName, String connectionType,
    int numberOfConnections, String[] responses, Properties capabilities,
    boolean enableIOException, boolean enableTimeOut, boolean enableInterrupt,
    boolean enableSwitchUnavail) throws Exception
    {
        // Create the switch then create all the requested connections and
        // assign them to the switch.
        TestSwitchWrapper testSwitch = createSwitch(switchName);

        // Loop through and create all the connections that are needed for
        // the switch
        Collection connections = new java.util.ArrayList();
        // Connection names are the base name plus a 1-based index, e.g. "conn" with 3 gives conn1,
        // conn2, conn3.
        for (int i = 0; i < numberOfConnections; i++)
        {
            connections.add(getConnection(
                baseConnectionName + (i + 1),
                connectionType,
                responses,
                capabilities,
                enableIOException));
        }
        // If there are existing connections on the switch, clear them out to
        // make sure we finish with just the connections we want to use
        Iterator swConnectionIterator = testSwitch.getConnections().iterator();
        // Existing connections are removed through the iterator, so only the ones built above
        // remain.
        while (swConnectionIterator.hasNext())
        {
            swConnectionIterator.next();
            swConnectionIterator.remove();
        }

        // Add all the connections to the switch
        Iterator connectionIterator = connections.iterator();
        while (connectionIterator.hasNext())
        {
            SwitchConnectionBO swConnectionBO =
                (SwitchConnectionBO) connectionIterator.next();
            // Each connection is pointed at the switch before it is attached.
            swConnectionBO.setSwitch(testSwitch);
            testSwitch.addConnection(swConnectionBO);
        }
        // Set the flags for the switch
        testSwitch.setSwitchUnavailable(enableSwitchUnavail);
        testSwitch.setTimeOutExceptionEnabled(enableTimeOut);
        testSwitch.setInterruptedExceptionEnabled(enableInterrupt);
        // This forces the switch to be persisted back to the database
        testSwitch.setIsPersistent(true);
        // Installed last so the connections and flags set above are part of what is installed.
        getSwitchService().install(testSwitch);
        return testSwitch;
    }

    protected void createPools(int dnPoolSize, int oePoolSize) throws Exception
    {
        try
        {
            // The OE pool is allocated first; if the DN pool then fails, the OE pool is still set
            // and freed in tearDown.
            oePool =
            getTestService().allocateOEPool(getTestSwitchType(), oePoolSize);
            dnPool =
            getTestService().allocateDNPool(getTestSwitchType(), dnPoolSize);
        }
        catch (Exception e)
        {
            System.out.println("Exception creating pools :" + e);
            throw e;
        }
    }
    /**
     *
     * @throws Exception
     */
    protected void freePools() throws Exception
    {
        try
        {
            // Both fields are cleared in finally even if freeing fails, so a later call never
            // frees the same pools again.
            getTestService().freeOECodePool(getTestSwitchType(), oePool);
            getTestService().freeDNPool(dnPool);
        }
        catch (Exception exp)
        {
            System.out.println("Error freeing resources:" + exp);
            throw exp;
        }
        finally
        {
        	oePool = null;
        	dnPool = null;
        }
    }
    /**
     *
     * @param testCase
     */
    protected void start(AbstractOrderTestCase testCase)
    {
        // Runs on the calling thread and does not finalize the case, so it is not counted in the
        // statistics.
        testCase.run();
    }
    /**
     *
     * @param testCase
     */
    protected void runCaseThread(AbstractOrderTestCase testCase)
    {
        // A threaded case is counted only when waitForThreads joins it.
        Thread t = new Thread(testCase);
        runningCases.put(t, testCase);
        t.start();
    }
    /**
     *
     * @param testCase
     * @param name
     */
    protected void runCaseThread(
    AbstractOrderTestCase testCase,
    String name)
    {
        Thread t = new Thread(testCase);
        t.setName(name);
        runningCases.put(t, testCase);
        t.start();
    }
    /**
     *
     * @param testCase
     */
    protected void runCase(AbstractOrderTestCase testCase)
    {
        // Runs synchronously and counts the case immediately.
        testCase.run();
        finalizeCase(testCase);
    }
    /**
     *
     * @return boolean
     */
    public boolean allCasesSuccessful()
    {
        return allCasesSuccessful;
    }
    /**
     *
     * @param testCase
     */
    private void finalizeCase(AbstractOrderTestCase testCase)
    {
        // One failed case leaves allCasesSuccessful false for the rest of the test.
        numberCasesExecuted++;
        allCasesSuccessful &= testCase.isTestASuccess();
        completedCases.add(testCase);
    }

    public void printStatistics()
    {
        System.out.println("Orders executed: " + numberCasesExecuted);
        System.out.println("All successful: " + allCasesSuccessful);
    }

    public SwitchService getSwitchService() throws Exception
    {
        SwitchService switchService = null;
        switchService = (SwitchService) StrataClient.getService("Switch");
        return switchService;
    }    
    /**
     *
     * @throws InterruptedException
     * @throws Timeout
     */
    protected void waitForThreads() throws InterruptedException, Timeout
    {

        // Joins one thread at a time, each with its own 60000 ms alarm that interrupts this
        // waiting thread.
        while (!runningCases.isEmpty())
        {
            ThreadAlarm interrupter =
                new ThreadAlarm(60000L, Thread.currentThread());
            Thread t = (Thread) runningCases.keySet().iterator().next();
            try
            {
                t.join();
            }
            catch (InterruptedException e)
            {
                // An interrupt caused by the alarm becomes Timeout; any other interrupt is
                // rethrown.
                if (interrupter.timeout())
                {
                    throw new Timeout();
                }
                else
                {
                    throw e;
                }
            }
            finally
            {
                // Runs even on timeout, so the case is removed and counted although its thread may
                // still run; the alarm is cancelled on every pass.
                AbstractOrderTestCase testCase =
                    (AbstractOrderTestCase) runningCases.get(t);
                runningCases.remove(t);
                finalizeCase(testCase);
                interrupter.interrupt();
            }
        }
    }
}
