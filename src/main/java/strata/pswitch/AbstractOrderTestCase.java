/*
 * Base for runnable order test cases run against a test switch. It builds orders and stations
 * through OrderTestUtil, adds directory numbers and features to station actions, checks processed
 * orders, and counts or deletes business objects through the test service. Each instance draws a
 * sequence number used in order descriptions and log lines. isOrderProcessingSuccessful both
 * checks and deletes the order, so it must be the last use of that order. Assertions go through
 * JUnit's Assert, so failures surface as assertion errors.
 */
package strata.pswitch;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

import junit.framework.Assert;

import strata.common.bo.BO;
import strata.common.bo.ConfigurationActionConstants;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupBOKey;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.sa.GroupActionRequest;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.test.TestService;
import strata.test.JTestConstants;
import strata.test.OrderTestUtil;
import strata.test.TestException;
import strata.util.ObjectPool;

/**
 * Base class for Order Test Cases
 */
public abstract class AbstractOrderTestCase implements Runnable,  JTestConstants, ConfigurationActionConstants
{
    public static final String SEPARATOR_LINE = "-------------------------------------------------------";

    /**
     * Shared by all instances and read only through the synchronized getter, so concurrent
     * constructions get distinct numbers.
     */
    private static int nextTestCaseNumber = 0;

    /**
     * Used in the DN properties for stations that are neither ISDN nor ANALOG; replaced by the
     * three-argument constructor or setCustomerGroup.
     */
    private String customerGroup = "STRATA1";

    /**
     * Within this class lastMessage and lastPercent are only read, by info.
     */
    private String lastMessage = "";
    private int lastPercent = 0;
    private boolean completedSuccessfully = false;

    protected SwitchSummary testSwitchSummary;
    private String testCaseName;
    /**
     * Set by the field initialiser, so every constructor path draws exactly one number; the first
     * instance gets 0.
     */
    private int testCaseNumber = getNextTestCaseNumber();
    protected boolean cancelled = false;
    protected boolean orderSucceeded;
    protected ObjectPool oePool;
    protected ObjectPool dnPool;


    public AbstractOrderTestCase ( String name,
                                   SwitchSummary testSwitchSummary ) {
        testCaseName = name;
        this.testSwitchSummary = testSwitchSummary;
    }

    public AbstractOrderTestCase ( String name,
                                   SwitchSummary testSwitchSummary,
                                   String customerGroup )
    {
        // Delegates first so name, switch and test number are set before the default customer
        // group is replaced.
        this( name, testSwitchSummary );
        this.customerGroup = customerGroup;
    }

    protected String getDescription()
    {
        return testCaseName;
    }

    public void setSwitchSummary( SwitchSummary swTchSummary )
    {
        testSwitchSummary = swTchSummary;

        try {
            // Clears the LIMITED_CUSTOMER_GROUP property-type cache entry after the switch
            // changes. A runtime failure is only logged, so the new switch still takes effect.
            PropertyTypeManager.clearCache( 4, "LIMITED_CUSTOMER_GROUP" );
        } catch( RuntimeException e ) {
            Log.error( e );
        }
    }

    public SwitchSummary getSwitchSummary()
    {
        return testSwitchSummary;
    }

    public void setCompletedSuccessfully( boolean value )
    {
        completedSuccessfully = value;
    }

    private static synchronized int getNextTestCaseNumber()
    {
        // Post-increment returns the current value and then advances it, so successive calls
        // return 0, 1, 2.
        return nextTestCaseNumber++;
    }

    public void setResourcePools( ObjectPool oePool, ObjectPool dnPool )
    {
        this.dnPool = dnPool;
        this.oePool = oePool;
    }

    public TestService getTestService()
    {
        return OrderTestUtil.getTestService();
    }


    public void setCustomerGroup( String customerGroup )
    {
        this.customerGroup = customerGroup;
    }


    protected Order createDefaultOrder() {
        // The description joins the test number and name, for example "Auto-test 3 MyCase" for
        // instance 3.
        return OrderTestUtil.createTestCustomerOrder(
                "Auto-test " + testCaseNumber + " " + getDescription(),
                true,
                true,
                false );
    }


    protected Order createOrder( int customerSID ) {
        return OrderTestUtil.createOrder(
                customerSID,
                "Auto-test " + testCaseNumber + " " + getDescription(),
                true,
                true,
                false );
    }


    public Station createStation( String stationTypeCode )
    {
        // The station is placed on the current test switch and described as deletable.
        return OrderTestUtil.createTestCustomerStation(
                stationTypeCode,
                testSwitchSummary,
                "Deletable Test Station",
                "Test",
                 false );
    }

    public Station createStation( String stationDescription,
                                  String stationTypeCode  )
    {
        return OrderTestUtil.createTestCustomerStation(
                stationTypeCode,
                testSwitchSummary,
                "Deletable Test Station -- " + stationDescription,
                "Test",
                false );
    }

    protected void info( String messageSuffix )
    {
        // Logs for example " Test: MyCase (3) %0" followed by the last message and the suffix on a
        // second line.
        Log.info( " Test: " + getDescription() + " (" + testCaseNumber + ") %" + lastPercent + "\n msg=" + lastMessage + " :: " + messageSuffix   );
    }


    public FeatureMember addDN( StationAction action, String dn, int keyNumber )
    {
        // The DN property set depends on station type, compared case-insensitively: ISDN gets a
        // primary TN plus an IDP feature on key 0, ANALOG gets a TN line, and any other type gets
        // a DN in the current customer group.
        String stType = action.getStationTypeCode();

        FeatureMember ret = null;

        if ( stType.equalsIgnoreCase("ISDN") )
        {
            ret = action.activate( keyNumber, "DN",
                                   new String[] { "PRIMARY=Y",
                                                  "TN=" + dn,
                                                  "TERM TYPE=TYPEC",
                                                  "MAX B CHL=1",
                                                  "EKTS=CACH",
                                                  "CSV=1",
                                                  "CPNSCRN=Y",
                                                  "DISPLAY=Y",
                                                  "CKT LCC=ISD",
                                                  "ADRPAT=NOR",
                                                  "CKT RAX=1",
                                                  "CA QTY=1"} );
            // The IDP activation result is discarded; only the DN member is returned.
            action.activate( 0, "/IDP", new String[] { "IDPNAME=IDP0192",
                                                       "DPATCAT=1" });

        } else if ( stType.equalsIgnoreCase("ANALOG") ) {

            // 1FR
            ret = action.activate( keyNumber, "DN",
                                   new String[] { "TN=" + dn,
                                                  "RAX=1",
                                                  "LCC=1FR",
                                                  "TTC=Y",
                                                  "CHNG PTY=I",
                                                  "PIC=0246" });
        } else  {
            ret = action.activate( keyNumber, "DN",
                                   new String[] { "DN=" + dn,
                                                  "CUSTGRP=" + customerGroup,
                                                  "SUBGROUP=0",
                                                  "NCOS=0",
                                                  "LATANAME=NILLATA",
                                                  "LTG=0" });
            // Only an IBN station with its DN on key 1 also gets a DGT feature, activated with no
            // properties on key 1.
            if ( action.getStationTypeCode().equalsIgnoreCase("IBN") &&
                 keyNumber == 1 )
            {
                action.activate( 1, "DGT", null );

            }
        }
        return ret;
    }

    public void addFeature(StationAction action, String featureCode, String[] fprops, int keyNumber) {
        action.activate(keyNumber,featureCode, fprops);
    }
    
    public void modifyFeature(StationAction action, String featureCode, String[] fprops, int keyNumber) {
        action.modify(keyNumber,featureCode, fprops);
    }
    
    public void removeFeature(StationAction action, String featureCode, int keyNumber) {
        action.deactivate(keyNumber,featureCode);
    }

    public boolean isOrderProcessingSuccessful( Order order ) {
        // Returns false for a null order. Otherwise the order must be processed with no processing
        // errors, and any feature message with a non-empty relayed message also forces false.
        boolean orderWorked = false;
        if (order==null)
            return orderWorked;
        
        if ( !order.hasProcessingErrors() && order.isProcessed() )
            orderWorked = true;
        else
            orderWorked = false;

        // could do deeper check for weirdness we've encountered in the past
        // that systemmessages don't catch...
        Iterator stationActions = order.getStationActions().iterator();

        while( stationActions.hasNext() ) {
                StationAction st = (StationAction)stationActions.next();

                Iterator featureIterator = st.getFeatureActions().iterator();
                while( featureIterator.hasNext() ) {
                    FeatureAction ft = ( FeatureAction )featureIterator.next();

                    if ( ft.featureActionMessages != null ) {
                        Iterator i =  ft.featureActionMessages.iterator();
                        while( i.hasNext() ) {
                            FeatureActionMsg fam = (FeatureActionMsg)i.next();

                            if ( fam != null ) {
                                if ( fam.relayedMessage != null && !fam.relayedMessage.equals("") ) {
                                    System.out.println( "Feature Action MSG[" + fam.getMessage() + "] Description [" + fam.getMessageTypeDescription() + "]");
                                    orderWorked = false;
                                    // This break leaves only the message loop of the current
                                    // feature; later features and stations are still scanned and
                                    // may print their own messages.
                                    break;
                                }
                            }
                        }
                    }
                }
        }

        Iterator i = order.getGroupActions().iterator();

        while( i.hasNext() ) {
            GroupAction ga = (GroupAction) i.next();

            // Group states are checked by action type code: 0 needs an active target, 1 and 3 need
            // an archived source and an active target, and 2 needs an archived source. Other codes
            // are not checked, and a failed check throws before the order is deleted.
            switch( ga.getActionTypeCode()) {
                case 0:
                    // target group is active
                    assertTrue( "target group active", ga.getTargetGroup().isActive());
                    break;

                case 1:
                case 3:
                    // old group is archived
                    assertTrue( "source group archived", ga.getSourceGroup().isArchived());

                    // new group is active
                    assertTrue( "target group active", ga.getTargetGroup().isActive());
                    break;

                case 2:
                    // group is archived
                    assertTrue( "source group archived", ga.getSourceGroup().isArchived());
                    break;
            }
        }
        try {
            // Deletion happens after all checks, and any deletion failure is ignored so the
            // computed result is still returned; afterwards the order's key refers to a deleted
            // object.
            BO.delete( order.getKey() );
        } catch(Exception e) {
        }

        return orderWorked;
    }

    public boolean isTestASuccess() {
        return completedSuccessfully;
    }

    public void setTestASuccess(boolean val) {
        this.completedSuccessfully = val;
    }

    protected class OrderFailedException extends Exception {
        public OrderFailedException( String msg ) {
            super(msg);
        }
    }

    /**
     * These wrappers let subclasses call assertTrue and fail without extending a JUnit TestCase.
     */
    protected void assertTrue( String message, boolean value )
    {
        Assert.assertTrue( message, value );
    }

    protected void fail( String message )
    {
        Assert.fail( message );
    }

    public int executeCountQuery( String query ) throws TestException
    {
        try
        {
            // Any failure, remote ones included, is wrapped in TestException.
            return getTestService().executeCountQuery( query );
        }
        catch( Exception e )
        {
            throw new TestException( e );
        }
    }

    public void assertCount( String message,
                             String countQuery,
                             int    number )
            throws TestException
    {
        // Passes only when the count equals the number exactly.
        assertTrue( message, executeCountQuery( countQuery ) == number );
    }

    public void deleteBOs( List keys )
    {
        try
        {
            // A remote failure is printed and swallowed, so the caller goes on as if deletion
            // succeeded.
            getTestService().deleteBOs( keys );
        }
        catch( RemoteException e )
        {
            e.printStackTrace();
        }
    }

    protected Order getGroupOrder( GroupBOKey groupBOKey ) throws OrderException
    {
        // Builds a fresh order and asks the station admin service for the components of a modify
        // on the given group, then adds them; the order is not processed here.
        Order order = createDefaultOrder();

        OrderComponentRequest ocr  = order.createOrderComponentRequest();
        GroupActionRequest    gar  = GroupActionRequest.createModify( groupBOKey );

    	ocr.add( gar );

        OrderComponents components = StationAdminManager.instance().getOrderComponents( ocr );

        order.addComponents( components );
        return order;
    }
    
    protected GroupMemberAction getMemberActionByDN(Order order, String dn) {
        // Looks only at the first group action, so the order needs at least one. It returns the
        // first member whose source member's primary DN equals dn, or null when none matches.
        GroupAction ga = (GroupAction)order.getGroupActions().get(0);
        for (Iterator<GroupMemberAction> iter = ga.getMemberActions().iterator(); iter.hasNext();) {
            GroupMemberAction grpMbrAction = iter.next();
            String primaryDN = grpMbrAction.getSourceGroupMember().getPrimaryDirectoryNumber();
            if (primaryDN.equals(dn))
                return grpMbrAction;
        }
        return null;
    }

}
