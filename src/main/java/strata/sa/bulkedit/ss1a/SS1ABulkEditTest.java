/*
 * JUnit tests for SS1A bulk edit steps on an EWSD switch. decorateStations and decorateTemplates
 * activate features on the created station and template actions. Each test builds a step through
 * BulkEditUtilTest, runs next(), and reads the resulting feature members back from the station
 * actions. tearDown destroys every station action in stationActions.
 */
package strata.sa.bulkedit.ss1a;

import java.util.HashSet;
import java.util.Set;

import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.sa.bulkedit.BulkEditTest;
import strata.sa.bulkedit.BulkEditUtilTest;
import strata.sa.bulkedit.DeactivateFeature;
import strata.sa.bulkedit.ModifyFeature;

public class SS1ABulkEditTest extends BulkEditTest {

    public SS1ABulkEditTest(String name) {
        super(name);
        // fail throws, so a failed administrator connection stops construction of the test
        // instance.
        if  (!connectAsAdministrator()){
            fail("Could not connect to server");                
        }      
    }

   public void tearDown() throws Exception {
       // Walks stationActions by index and destroys each entry.
       for (int i = 0; i < stationActions.size(); i++) {
           StationAction stAction = (StationAction)stationActions.get(i);    
           stAction.destroy();
       }  
   }        
    
    public void testAddAFeature() throws Exception {
        System.out.println("\nAdding a feature...\n");      
        Set keySet = new HashSet();
        // Key set {0} targets key 0, which is where the assertion below looks for TWC on the first
        // station.
        keySet.add(new Integer(0));
        AddSS1AFeature addFeature = (AddSS1AFeature)BulkEditUtilTest.getAddFeature(functionList,
            IN_SID,"strata.sa.bulkedit.ss1a.AddSS1AFeature","TWC",null,keySet);        
        // next() performs the add; the outcome is checked on the station action objects, not on
        // the step.
        addFeature.next();
        StationAction station1 = (StationAction)stationActions.get(0);      
        FeatureMember ftMem = station1.findFeatureMember(0,"TWC");  
        assertNotNull("/CFVFB was not added 1st station.", ftMem);        
    }

    public void testModifyAFeature() throws Exception {
        System.out.println("\nModifying a feature...\n");        
        String [] prompts = {"BCAP=AU3","AUTH=NONE"};       
        ModifyFeature modifyFeature = BulkEditUtilTest.getModifyFeature(functionList,
            IN_SID,"strata.sa.bulkedit.ModifyFeature","DNA",prompts);  
        // decorateStations activates DNA only on key 0 of station 1, with BCAP=SP and AUTH=AUTEST.
        // The assertions therefore show that the prompts changed to AU3 and NONE.
        modifyFeature.setWherever(true);  
        modifyFeature.next();    
        StationAction stAction1 = (StationAction)stationActions.get(0);        
        FeatureMember idp = stAction1.findFeatureMember(0, "DNA");      
        assertEquals("The dna bcap prompt not set for station 1", "AU3", idp.getPropertyValue("BCAP"));
        assertEquals("The dna auth prompt not set for station 1", "NONE", idp.getPropertyValue("AUTH"));                      
    }

    public void testDeactivateAFeature() throws Exception {
        System.out.println("\nDeactivating a feature...\n");        
        DeactivateFeature deactivateFeature = BulkEditUtilTest.getDeactivateFeature(functionList,
            IN_SID,"strata.sa.bulkedit.DeactivateFeature","BARGEIN");          
        Set keySet = new HashSet();
        // BARGEIN sits on key 0 of station 2, so limiting the operation to key {1} should leave it
        // in place, as the next assertion expects.
        keySet.add(new Integer(1));
        deactivateFeature.setKeysToOperate(keySet);
        deactivateFeature.next();
        StationAction stAction2 = (StationAction)stationActions.get(1);
        FeatureMember ftMem = stAction2.findFeatureMember(0,"BARGEIN");
        assertNotNull("BargeIn should not have been deactivated",ftMem);
        // Second pass - remove regardless of key
        deactivateFeature.setKeysToOperate(null);
        deactivateFeature.setWherever(true);
        deactivateFeature.next();
        ftMem = stAction2.findFeatureMember(0,"BARGEIN");
        assertNull("BargeIn should have been deactivated",ftMem);
    }
    
    public void testApplyTemplates() throws Exception {  
        System.out.println("\nApplying templates...\n");               
        // Templates are decorated inside this test. Template 2 carries RRNG, CFDA with
        // FWD_TO_DN=3456, and CFBL.
        decorateTemplates();
        applyTemplatesToStations(stationActions, templates);
        // Check the first station
        StationAction station1 = (StationAction)stationActions.get(0);
        StationAction template2 = (StationAction)templates.get(1);
        // The expected location is that of template 2, the second entry in templates.
        assertEquals("ApplyTemplates failed:loc not set",template2.getStationLocation(),
                 station1.getStationLocation());
        StationAction station2 = (StationAction)stationActions.get(1);            
        FeatureMember rrng = station2.findFeatureMember(0, "RRNG");
        assertNotNull("Apply templates failed: RRNG not added", rrng);    
        // Station 2 starts with CFDA FWD_TO_DN=2345 from decorateStations, so reading 3456 means
        // template 2's value was applied. This lookup uses the overload without a key.
        FeatureMember ftMem2 = station2.findFeatureMember("CFDA");
        assertEquals("The CFDA Fwd To Dn not set on station 2", "3456", ftMem2.getPropertyValue("FWD_TO_DN"));
    }                           
   
    protected void decorateStations() throws Exception {       
        stationActions = createStationActions();      
        StationAction stAction1 = (StationAction)stationActions.get(0);    
        // Station 1's ISDN DN goes on key 1, and its other features go on key 0.
        stAction1.activate(1,"DN",BulkEditUtilTest.getEWSDISDNDNPrompts("Y",DN_STATION_1,"","VI","COINLESS","",
            "AU3&SP","4933","0001","1","FRSA1","1","0"));
        stAction1.activate(0,"AAR",null);
        stAction1.activate(0,"BDND",null);
        stAction1.activate(0,"CFBL",new String[] {"FWD_TO_DN=1234"});  
        // The DNA DN prompt points at DN_STATION_3, and its BCAP and AUTH values are the ones
        // testModifyAFeature replaces.
        stAction1.activate(0,"DNA",new String[] {"DN="+DN_STATION_3,"BCAP=SP","AUTH=AUTEST"});
        StationAction stAction2 = (StationAction)stationActions.get(1);
        // Station 2 gets an analog DN on key 0, along with ACFR, BARGEIN and CFDA, which the
        // deactivate and apply-templates tests inspect.
        stAction2.activate(0,"DN",BulkEditUtilTest.getEWSDAnalogDNPrompts(DN_STATION_2,"","VI","COINPOS","",
            "9999","0001","5","FRSA1","10"));            
        stAction2.activate(0,"ACFR",null);
        stAction2.activate(0,"BARGEIN",null);    
        stAction2.activate(0,"CFDA",new String[] {"FWD_TO_DN=2345"});      
    }    

    protected void decorateTemplates() throws Exception {
        templates = createTemplates();
        StationAction template1 = (StationAction)templates.get(0);
        // Template 1 mirrors station 1's layout, with an ISDN DN on key 1.
        template1.activate(1,"DN",BulkEditUtilTest.getEWSDISDNDNPrompts("Y",DN_TEMPLATE_1,"","CMD","COINPOS","101",
            "AUTO","4444","0101","15","TEST","444","31"));           
        template1.activate(0,"DDPU",null);
        template1.activate(0,"EKTS",null);
        template1.activate(0,"MSGSERV",null);
        StationAction template2 = (StationAction)templates.get(1);
        template2.activate(0,"DLPA",null);
        // Template 2 uses an analog DN on key 0. Its RRNG and CFDA values are what
        // testApplyTemplates looks for on station 2.
        template2.activate(0,"DN",BulkEditUtilTest.getEWSDAnalogDNPrompts(DN_TEMPLATE_2,"","VI","COINNEG","",
            "9999","0001","10","FRSA1","20"));
        template2.activate(0,"RRNG",null);  
        template2.activate(0,"CFDA",new String[] {"FWD_TO_DN=3456"});
        template2.activate(0,"CFBL",new String[] {"FWD_TO_DN=4567"});
    }      
    
    /**
    * Initialize the data (for testing purposes only)
    */        
    protected void initializeData() throws Exception {
        // These fields are assigned before super.initializeData(), so that call runs with the EWSD
        // switch and model codes already in place.
        IN_SID = new Integer(TSTEWSD_SID);
        SWITCH_TYPE = "EWSD";
        STATION_MODEL_CODE_1 = "ISDN";
        STATION_MODEL_CODE_2 = "ANALOG";     
        TEMPLATE_MODEL_CODE_1 = "ISDN";
        TEMPLATE_MODEL_CODE_2 = "ANALOG";
        super.initializeData();
    }
      
}
