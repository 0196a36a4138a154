/*
 * Exercises the 5ESS bulk-edit steps against a server, connected as administrator.
 * decorateStations builds three stations with DNs, features and prompts. Each test then drives one
 * step through next() and checks the resulting feature members on particular stations, and
 * tearDown destroys every station. initializeData supplies the 5ESS switch identity and the model
 * codes used by the base test setup.
 */
package strata.sa.bulkedit.ss5e;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import strata.common.bo.ConfigurationGroup;
import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.common.service.pswitch.SwitchManager;
import strata.sa.bulkedit.BulkEditTest;
import strata.sa.bulkedit.BulkEditUtilTest;
import strata.sa.bulkedit.FeatureMemberWrapper;

public class SS5EBulkEditTest extends BulkEditTest
{
  public SS5EBulkEditTest(String name)
  {
    super(name);
    // connect to test host.
    if (!connectAsAdministrator())
      fail("Could not connect to server");
  }

  public void tearDown() throws Exception
  {    //delete all stations
    // Destroys each station in stationActions by index. The templates list is not touched here.
    for (int i = 0; i < stationActions.size(); i++)
    {
      StationAction stAction = (StationAction) stationActions.get(i);
      stAction.destroy();
    }
  }



  public void testAddAFeature() throws Exception
  {
    // This prompt is passed along with the /CFVFB feature code to the add step.
    String prompts[] = {"REMOTE ACC.=Y"};
    
    System.out.println("\nAdding a feature...\n");
    // Only key 0 is targeted, so the check below looks up /CFVFB on key 0 of the first station.
    Set keySet = new HashSet();
    keySet.add(new Integer(0));
    Add5EFeature addFeature = (Add5EFeature)BulkEditUtilTest.getAddFeature(functionList,
                                                                          IN_SID, 
                                                                          "strata.sa.bulkedit.ss5e.Add5EFeature", 
                                                                          "/CFVFB",  
                                                                          prompts, keySet);
    addFeature.next();

    StationAction station1 = (StationAction) stationActions.get(0);

    FeatureMember ftMem = station1.findFeatureMember(0, "/CFVFB");
    assertNotNull("/CFVFB was not added 1st station.", ftMem);
  }
  
  public void testModifyAFeature() throws Exception
  {
    System.out.println("\nModifying a feature...\n");
    String prompts[] = {"IDPNAME=IDP0192"};
    Modify5EFeature modifyFeature = 
      (Modify5EFeature)BulkEditUtilTest.getModifyFeature(functionList,
                                                        IN_SID, 
                                                        "strata.sa.bulkedit.ss5e.Modify5EFeature",
                                                        "/IDP",prompts);
    // Wherever mode is switched on before next(). The check then reads /IDP on key 0 of station 3
    // (index 2), where decorateStations activated it.
    modifyFeature.setWherever(true);
    modifyFeature.next();

    StationAction stAction3 = (StationAction) stationActions.get(2);
    FeatureMember idp = stAction3.findFeatureMember(0, "/IDP");
    assertEquals("The idp name prompt not set for station 3", "IDP0192", idp.getPropertyValue("IDPNAME"));

  }
  
  public void testDeactivateAFeature() throws Exception
  {
    System.out.println("\nDeactivating a feature...\n");
    Deactivate5EFeature deactivateFeature = 
      (Deactivate5EFeature)BulkEditUtilTest.getDeactivateFeature(functionList, 
                                                                IN_SID, 
                                                                "strata.sa.bulkedit.ss5e.Deactivate5EFeature",
                                                                "/IDP");
    // Worked case: station 2 (index 1) has /IDP only on key 0, so operating on the key set {1}
    // must leave it in place.
    Set keySet = new HashSet();
    keySet.add(new Integer(1));
    deactivateFeature.setKeysToOperate(keySet);
    deactivateFeature.next();

    StationAction stAction2 = (StationAction)stationActions.get(1);
    FeatureMember ftMem = stAction2.findFeatureMember(0, "/IDP");
    assertNotNull("Idp should not have been deactivated", ftMem);

    // The same step runs a second time with the key set cleared and wherever mode on. This time
    // /IDP on key 0 of station 2 must be gone.
    deactivateFeature.setKeysToOperate(null);
    deactivateFeature.setWherever(true);
    deactivateFeature.next();

    ftMem = stAction2.findFeatureMember(0, "/IDP");
    assertNull("idp should have been deactivated", ftMem);

  }
  
  public void testApplyTemplates() throws Exception
  {
    System.out.println("\nApplying templates...\n");

    // The templates are built inside this test rather than in the shared station setup.
    decorateTemplates();
    applyTemplatesToStations(stationActions, templates);
    StationAction station1 = (StationAction) stationActions.get(0);
    StationAction template2 = (StationAction) templates.get(1);
    // After applying the templates, station 1 must carry template 2's location and also /SC1C,
    // which only template 1 activates.
    assertEquals("ApplyTemplates failed:loc not set", 
                  template2.getStationLocation(), 
                  station1.getStationLocation() );
    FeatureMember sc1c = station1.findFeatureMember(0, "/SC1C");
    assertNotNull("Apply templates failed: /SC1C not added", sc1c);
  }
  
  public void donttestChangeConfigGroups() 
    throws Exception
  {
    System.out.println("\nChanging config groups...\n");
    ChangeConfigGroup changeCfgGroup =  
      (ChangeConfigGroup)BulkEditUtilTest.getBulkEditStep(functionList, 
                                                           "strata.sa.bulkedit.ss5e."
                                                           + "ChangeConfigGroup");
    // The step is pointed at the test switch and at configuration group CFG2, which must already
    // exist on the server.
    changeCfgGroup.setPkSwitch(IN_SID);
    ConfigurationGroup configGroup = 
      SwitchManager.getSwitchManager().getConfigurationGroup(IN_SID,"CFG2");
    
    if ( configGroup == null )
    {
      fail("\n\n**Configuration Group \"CFG2\" does not exist. *** \n\n");
    }
    
    changeCfgGroup.setConfigGroup(configGroup);
    // The only member moved is a single /SC1C feature member on the test switch. The check looks
    // it up on station 1 without a key number.
    FeatureMemberWrapper ftMember = new FeatureMemberWrapper(IN_SID,"/SC1C");
    List featureMems = new ArrayList();
    featureMems.add(ftMember);
    changeCfgGroup.setFeatureMembers(featureMems);
    
    changeCfgGroup.next();
    StationAction station1 = (StationAction) stationActions.get(0);
    FeatureMember sc1c = station1.findFeatureMember("/SC1C");
    assertNotNull("Change config group failed: /SC1C not added", 
                  sc1c);
  }


  // Protected Methods

  protected void decorateStations() throws Exception
  {
    // The tests read stations at indexes 0 to 2. Each activate call takes a key number, a feature
    // or DN code, and a prompt array, which may be null.
    stationActions = createStationActions();
    //station 1
    //Need to create prompts such that it satisifies requirements. 
    StationAction stAction1 = (StationAction) stationActions.get(0);
    // Station 1's DN prompts come from the ISDN prompt helper and go on key 1, while all of its
    // features go on key 0.
    stAction1.activate(1, "DN", BulkEditUtilTest.getSS5EISDNDNPrompts("Y",
                                                 DN_STATION_1,
                                                 "TYPEA",
                                                 "0",
                                                 "0",
                                                 "1",
                                                 "Y",
                                                 "Y",
                                                 "ISD",
                                                 "",
                                                 "",
                                                 ""));

    stAction1.activate(0, "/CFDAAC", null);

    stAction1.activate(0, "/TGRESTR",
        new String[]{
          "TYPE=/TGFFT",
          "GROUP ID=1111" });
    
    stAction1.activate(0,"/IDP",
        new String[]{"IDPNAME=IDP0192",
                "DPATCAT=2"});
    //station 2
    StationAction stAction2 = (StationAction) stationActions.get(1);
    // Station 2 has both its DN and /IDP on key 0. testDeactivateAFeature relies on this when it
    // first operates on key 1 only.
    stAction2.activate(0, "DN", BulkEditUtilTest.getSS5EAnalogDNPrompts(DN_STATION_2,
                                                       "",
                                                       "",
                                                       "Y",
                                                       "I", ""));
    stAction2.activate(0,"/IDP", new String[]{"IDPNAME=IDP0192"});
    
    
    //station 3
    StationAction stAction3 = (StationAction) stationActions.get(2);
    // Station 3 gets its features before its DN. Its DN goes on key 1 and is built from literal
    // prompts rather than a helper.
    stAction3.activate(0, "/TGRESTR",
        new String[]{
          "TYPE=/TGFUT",
          "GROUP ID=1234" });
    stAction3.activate(0,"/IDP",
        new String[]{"IDPNAME=IDP0192",
                "DPATCAT=3"});
    stAction3.activate(1, "DN", new String[]{"DN=" + DN_STATION_3, "CA QTY=1"});


  }


  protected void decorateTemplates() throws Exception
  {
    templates = createTemplates();

    //template 1
    StationAction template1 = (StationAction) templates.get(0);
    ConfigurationGroup configGroup = 
    SwitchManager.getSwitchManager().getConfigurationGroup(IN_SID, "CFG2");      
    // Template setup cannot continue without CFG2, so its absence fails the test outright.
    if ( configGroup == null )
    {
      fail("\n\n**Configuration Group \"CFG2\" does not exist. *** \n\n");
    }
    // Template 1 joins CFG2 by its SID. Like station 1, it takes its DN on key 1 and its features
    // on key 0.
    template1.setConfigurationGroup(configGroup.getConfigGroupSID());
    template1.activate(1, "DN", BulkEditUtilTest.getSS5EISDNDNPrompts("Y",
                                                 DN_TEMPLATE_1,
                                                 "TYPEC",
                                                 "1",
                                                 "1",
                                                 "",
                                                 "Y",
                                                 "N",
                                                 "ISD",
                                                 "99",
                                                 "",
                                                 ""));
    template1.activate(0, "/SC1C", null);
    template1.activate(0, "/TGRESTR",
        new String[]{
          "TYPE=/TGFFT",
          "GROUP ID=4444" });
    template1.activate(0,"/IDP",
        new String[]{"IDPNAME=IDP0192",
                "DPATCAT=4"});
    //template2
    StationAction template2 = (StationAction) templates.get(1);
    // Template 2 gets /MWCH2 and its DN, both on key 0.
    template2.activate(0, "/MWCH2", null);
    template2.activate(0, "DN", BulkEditUtilTest.getSS5EAnalogDNPrompts(DN_TEMPLATE_2,
                                                      "88",
                                                      "1FR",
                                                      "Y",
                                                      "R", "1"));

  }

  /**
   * Override to setup variables for a 5ESS switch test.
   */
  protected void initializeData() throws Exception
  {
    // The 5ESS switch identity and the station and template model codes are assigned before
    // super.initializeData() runs. Anything that call reads from these fields therefore sees the
    // 5ESS values.
    IN_SID = TST5E_SID_INTEGER;
    SWITCH_TYPE = "5ESS";
    STATION_MODEL_CODE_1 = "I6508T";
    STATION_MODEL_CODE_2 = "ANALOG";
    STATION_MODEL_CODE_3 = "I8520_NATIONAL";
    TEMPLATE_MODEL_CODE_1 = "I8503T";
    TEMPLATE_MODEL_CODE_2 = "A8004";
    super.initializeData();
  }

}
