/*
 * Abstract base for bulk-edit tests that builds a small fixture around a pool of directory numbers
 * (DNs). setUp runs three steps in order: initializeData allocates a pool of five DNs and draws
 * one for each station and template field, decorateStations (supplied by the subclass) prepares
 * the station actions, and createWizard builds the wizard from stationActions and keeps its first
 * step. Each DN drawn through getDN is recorded so that tearDown can hand it back before the pool
 * itself is released. SWITCH_TYPE, IN_SID and the model-code fields are never assigned here, so
 * they must hold values before setUp reads them.
 */
package strata.sa.bulkedit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.test.JTestCase;
import strata.test.OrderTestUtil;
import strata.util.ObjectPool;

/**
 * Bulk Edit TestCase
 */
public abstract class BulkEditTest extends JTestCase {

  /**
   * Created in createPool during setUp; tearDown frees it only when it is not null.
   */
  protected ObjectPool dnPool;

  /**
   * Built in createWizard from whatever stationActions holds at that moment.
   */
  protected BulkEditWizard beWizard;

  /**
   * First step of the wizard; tests find the concrete edit steps inside it by their class name.
   */
  protected FunctionList functionList;

  /**
   * Records every DN handed out by getDN, so freePool can return each one to dnPool before the
   * pool is released.
   */
  private List freeDNList = new ArrayList();

  /**
   * Not filled here, yet createWizard passes it to the wizard, so it must be set before
   * createWizard runs; setUp calls decorateStations first.
   */
  protected List stationActions;

  protected List templates;

  /**
   * Becomes pkSwitch on all three station actions and both template actions.
   */
  protected Integer IN_SID;

  /**
   * constructor
   *  
   */
  public BulkEditTest(String name) {
    super(name);
  }

  /**
   * setUp()
   */
  protected void setUp() throws Exception {

    //create all data....only used for this test case..
    initializeData();

    //create all the station actions and templates.. also applies template to
    // stations
    decorateStations();

    //create the wizard based on the station actions...
    createWizard();
  }

  /**
   * tearDown()
   */
  protected void tearDown() throws Exception {
    // Returns the recorded DNs first and then the pool, reversing the allocation order used in
    // setUp.
    freePool();
  }

  /**
   * decorateStations
   */
  protected abstract void decorateStations() throws Exception;

  /**
   * decorateTemplates
   */
  protected abstract void decorateTemplates() throws Exception;

  /**
   * Derived classes must implement. Tests addition of features.
   */
  public abstract void testAddAFeature() throws Exception;

  /**
   * Derived classes must implement. Tests modification of features.
   */
  public abstract void testModifyAFeature() throws Exception;

  /**
   * Derived classes must implement. Tests deactivation of features.
   */
  public abstract void testDeactivateAFeature() throws Exception;

  /**
   * testModifyStationAttributes
   */
  public void testModifyStationAttributes() throws Exception {
    System.out.println("\nModifying station attributes...\n");
    // The step is looked up by its fully qualified class name; when no step matches,
    // getBulkEditStep returns null and the setter call below throws NullPointerException.
    ModifyAttributes modStAttributes = (ModifyAttributes) BulkEditUtilTest
        .getBulkEditStep(functionList,
            "strata.sa.bulkedit.ModifyAttributes");
    modStAttributes.setStationDescription("AutoTest");
    // next() is what carries the new description onto the station actions; the assertion then
    // reads it back from the first action only.
    modStAttributes.next();
    StationAction stAction1 = (StationAction) stationActions.get(0);
    assertEquals("Description not set properly", "AutoTest", stAction1.getStationDescription());
  }

  /**
   * Derived classes must implement.
   */
  public abstract void testApplyTemplates() throws Exception;

  /**
   * applyTemplatesToStations
   */
  protected void applyTemplatesToStations(List stList, List templList) {
    // Every template is applied to every station in list order, so three stations and two
    // templates make six applyTemplate calls, with the second template applied after the first on
    // each station.
    for (int i = 0; i < stList.size(); i++) {
      StationAction stAction = (StationAction) stList.get(i);

      //apply all templates
      for (int j = 0; j < templList.size(); j++) {
        StationAction templateAct = (StationAction) templList.get(j);

        // The Station applied is the one held as the template action's available station, not the
        // action itself.
        Station template = templateAct.getAvailableStation();
        stAction.applyTemplate(template);
      }
    }
  }

  /**
   * createStationActions
   */
  protected List createStationActions() throws Exception {
    // Builds three activate actions that share one Order for the test customer. The first has no
    // user folder, while the second and third use FOLDER_SID_1. Their descriptions and locations
    // are the same text as the STATION_DESC_n and STATION_LOC_n constants.
    List toReturn = new ArrayList();

    //first station
    Order order = new Order();
    order.setPkCustomer(TEST_CUSTOMER_SID_INTEGER);
    order.setDescription(ORDER_DESCRIPTION);

    Station station1 = new Station();
    StationAction stAction1 = StationAction.newActivateStationAction(order,
        station1);

    stAction1.setSwitchTypeCode(this.SWITCH_TYPE);
    stAction1.setPkSwitch(this.IN_SID);
    stAction1.setStationModelCode(STATION_MODEL_CODE_1);
    stAction1.setStationDescription("Station Desc 1");
    stAction1.setStationLocation("Station Loc 1");

    toReturn.add(stAction1);

    //second station
    Station station2 = new Station();
    StationAction stAction2 = StationAction.newActivateStationAction(order,
        station2);

    stAction2.setSwitchTypeCode(this.SWITCH_TYPE);
    stAction2.setPkSwitch(this.IN_SID);
    stAction2.setStationModelCode(STATION_MODEL_CODE_2);
    stAction2.setUserFolderSID(FOLDER_SID_1);
    stAction2.setStationDescription("Station Desc 2");
    stAction2.setStationLocation("Station Loc 2");

    toReturn.add(stAction2);

    //third station
    Station station3 = new Station();
    StationAction stAction3 = StationAction.newActivateStationAction(order,
        station3);

    stAction3.setSwitchTypeCode(this.SWITCH_TYPE);
    stAction3.setPkSwitch(this.IN_SID);
    stAction3.setStationModelCode(STATION_MODEL_CODE_3);
    stAction3.setUserFolderSID(FOLDER_SID_1);
    stAction3.setStationDescription("Station Desc 3");
    stAction3.setStationLocation("Station Loc 3");

    toReturn.add(stAction3);

    return toReturn;
  }

  /**
   * createTemplates
   */
  protected List createTemplates() throws Exception {
    List toReturn = new ArrayList();

    // Templates get their own order from OrderTestUtil, separate from the one used for the
    // stations.
    Order order = OrderTestUtil.createTestCustomerOrder("BulkeEditTest", false,
        true, false);

    Station template1 = new Station();
    StationAction stActTmp1 = StationAction.newActivateStationAction(order,
        template1);
    stActTmp1.setSwitchTypeCode(this.SWITCH_TYPE);
    stActTmp1.setPkSwitch(this.IN_SID);
    stActTmp1.setStationModelCode(this.TEMPLATE_MODEL_CODE_1);
    stActTmp1.setPkCustomer(TEST_CUSTOMER_SID_INTEGER);
    stActTmp1.setStationDescription("Template Desc 1");
    stActTmp1.setStationLocation("Template Loc 1");
    // This flag is what marks the action as a template rather than a normal station.
    stActTmp1.setIsTemplate(true);

    toReturn.add(stActTmp1);

    Station template2 = new Station();
    StationAction stActTmp2 = StationAction.newActivateStationAction(order,
        template2);
    stActTmp2.setSwitchTypeCode(this.SWITCH_TYPE);
    stActTmp2.setPkSwitch(this.IN_SID);
    stActTmp2.setStationModelCode(this.TEMPLATE_MODEL_CODE_2);
    stActTmp2.setPkCustomer(TEST_CUSTOMER_SID_INTEGER);
    stActTmp2.setUserFolderSID(FOLDER_SID_1);
    stActTmp2.setStationDescription("Template Desc 2");
    stActTmp2.setStationLocation("Template Loc 2");
    stActTmp2.setIsTemplate(true);

    toReturn.add(stActTmp2);

    return toReturn;

  }

  /**
   * initializeData
   */
  protected void initializeData() throws Exception {
    // setup station data (DNs)
    createPool(5);

    // Draws five DNs, one per station and template, which is exactly the number the pool was
    // created with in the line above.
    this.DN_STATION_1 = this.getDN();
    this.DN_STATION_2 = this.getDN();
    this.DN_STATION_3 = this.getDN();
    this.DN_TEMPLATE_1 = this.getDN();
    this.DN_TEMPLATE_2 = this.getDN();
  }

  /**
   * createWizard
   */
  protected void createWizard() throws Exception {
    // The first step is cast to FunctionList; testModifyStationAttributes and the step helpers
    // search this list.
    this.beWizard = BulkEditManager.getBulkEditWizard(this.stationActions);

    this.functionList = (FunctionList) this.beWizard.getFirstStep();
  }

  /**
   * createPool
   */
  private void createPool(int dnPoolSize) throws Exception {
    //allocate a DN pool
    OrderTestUtil.getTestService().loadTestResources();

    // Test resources are loaded before the pool is allocated, and the pool holds dnPoolSize DNs
    // for SWITCH_TYPE.
    this.dnPool = OrderTestUtil.getTestService().allocateDNPool(
        SWITCH_TYPE, dnPoolSize);
  }

  /**
   * freePool
   */
  private void freePool() throws Exception {
    //check for any values remaining in the DN list

    for (Iterator i = this.freeDNList.iterator(); i.hasNext();) {
      // Each DN is freed and then removed through the iterator, so the list is empty once the loop
      // ends.
      String dn = (String) i.next();
      dnPool.free(dn);
      i.remove();
    }

    // dnPool is null if createPool did not complete, and in that case only the pool release is
    // skipped.
    if (dnPool != null) {
      OrderTestUtil.getTestService().freeDNPool(dnPool);
    }
  }

  /**
   * getDN
   */
  protected String getDN() throws Exception {
    // Every DN drawn is also added to freeDNList so tearDown can return it.
    String dn = (String) dnPool.allocate();
    this.freeDNList.add(dn);

    return dn;
  }

  /**
   * User folder set on station actions 2 and 3 and on template 2.
   */
  private Integer FOLDER_SID_1 = new Integer(1212);

  /**
   * The switch type code used for this test.
   */
  protected String SWITCH_TYPE;

  /**
   * Description of the order used for the test stations.
   */
  protected String ORDER_DESCRIPTION;

  /**
   * STATION_MODEL_CODE_1
   */
  protected String STATION_MODEL_CODE_1;

  /**
   * STATION_MODEL_CODE_2
   */
  protected String STATION_MODEL_CODE_2;

  /**
   * STATION_MODEL_CODE_3
   */
  protected String STATION_MODEL_CODE_3;

  /**
   * Model code of the first template
   */
  protected String TEMPLATE_MODEL_CODE_1;

  /**
   * Model code of the second template
   */
  protected String TEMPLATE_MODEL_CODE_2;

  /**
   * STATION_DESC_1
   */
  protected final String STATION_DESC_1 = "Station Desc 1";

  /**
   * STATION_DESC_2
   */
  protected final String STATION_DESC_2 = "Station Desc 2";

  /**
   * STATION_DESC_3
   */
  protected final String STATION_DESC_3 = "Station Desc 3";

  /**
   * TEMPLATE_DESC_1
   */
  protected final String TEMPLATE_DESC_1 = "Template Desc 1";

  /**
   * TEMPLATE_DESC_2
   */
  protected final String TEMPLATE_DESC_2 = "Template Desc 2";

  /**
   * STATION_LOC_1
   */
  protected final String STATION_LOC_1 = "Station Loc 1";

  /**
   * STATION_LOC_2
   */
  protected final String STATION_LOC_2 = "Station Loc 2";

  /**
   * STATION_LOC_3
   */
  protected final String STATION_LOC_3 = "Station Loc 3";

  /**
   * TEMPLATE_LOC_1
   */
  protected final String TEMPLATE_LOC_1 = "Template Loc 1";

  /**
   * TEMPLATE_LOC_2
   */
  protected final String TEMPLATE_LOC_2 = "Template Loc 2";

  /**
   * The DN's for the switch type.
   */
  protected String DN_STATION_1;

  /**
   * Like DN_STATION_1, these are filled once per setUp from dnPool.
   */
  protected String DN_STATION_2;

  protected String DN_STATION_3;

  protected String DN_TEMPLATE_1;

  protected String DN_TEMPLATE_2;

}
