package strata.common.service.propertytype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.db.PersisterTestSupport;
import strata.common.service.StrataClient;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.common.service.switchtype.SwitchTypeService;
import strata.common.service.switchtype.SwitchTypeServiceController;
import strata.util.FileUtil;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;

/**
 * The run level's property type packages and switch types load from the database when no
 * cache file is there, are cached to file, and answer the client's drop-downs and validations
 * through their services. The types the sheets build their fields on are there: the switch sheet's
 * verify escape character list, the auth code sheets' code field (LARGE_INTEGER and its digits) and
 * the A2 station editor's end point field.
 */
public class PropertyTypeServiceTest extends PersisterTestSupport {

    @Test
    public void loadedTypesAreCachedAndAnswerDropDownsAndValidations() throws Exception {
        FileUtil.getFileRelativeToEtc(PropertyTypeManager.SERIALIZED_DIR + "1.ser").delete();
        FileUtil.getFileRelativeToEtc(SwitchTypeManager.SERIALIZED_DIR + "DMS100.ser").delete();
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
        assertTrue(FileUtil.getFileRelativeToEtc(PropertyTypeManager.SERIALIZED_DIR + "1.ser").exists());
        assertTrue(FileUtil.getFileRelativeToEtc(SwitchTypeManager.SERIALIZED_DIR + "DMS100.ser").exists());

        PropertyTypeService types = (PropertyTypeService) StrataClient.getService("PropertyType");
        // the client fills its drop-downs from the package it is sent
        PropertyTypePkgIndex pkg = types.getPackageIndex(Integer.valueOf(1));
        assertEquals(31, pkg.getType("BOUNDED_INTEGER_COMBO_1_31").getValues(null).size());
        pkg.getType("INTEGER").validateValue("12", null);
        try {
            pkg.getType("INTEGER").validateValue("twelve", null);
            fail("a word passed as an integer");
        } catch (Exception e) {
            // expected
        }
        SwitchTypeService switchTypes = (SwitchTypeService) StrataClient.getService("SwitchType");
        assertNotNull(switchTypes.getSwitchTypeIndex("DMS100"));
    }

    @Test
    public void sheetsFindTheTypesOfTheirFields() throws Exception {
        PropertyTypeServiceController.getInstance().start();
        PropertyTypeService types = (PropertyTypeService) StrataClient.getService("PropertyType");
        // SwitchPropertySheet.initGeneralTab
        assertFalse(types.getPackageIndex(Integer.valueOf(5)).getType("VERIFY_ESC_CHAR").getValues(null).isEmpty());
        // DMS100AuthCodePropertySheet's code: OK is enabled once it validates
        PropertyType code = types.getPackageIndex(Integer.valueOf(1)).getType("LARGE_INTEGER");
        code.validateValue("4321", null);
        try {
            code.validateValue("1234567890123456789", null);
            fail("a code longer than maxdigits passed");
        } catch (PropertyTypeException e) {
            // expected
        }
        // A2StationEditorPanel's OE field
        assertNotNull(types.getPackageIndex(Integer.valueOf(24)).getType("A2_OE_TYPE"));
        // SS5EStationEditorPanel's end point and EWSDStationEditorPanel's (wildcards allowed)
        assertEquals("A1000000001", types.getPackageIndex(Integer.valueOf(5)).getType("SS5E_OE_TYPE")
                .formatValue("a1000000001", null));
        assertEquals("0001-0-01-*", types.getPackageIndex(Integer.valueOf(6)).getType("LEN_WILDCARD_EWSD")
                .formatValue("0001-0-01-*", null));
        // DNMaskPropertySheet's mask type: the single number its save compares with, and the range
        java.util.Map choices = types.getPackageIndex(Integer.valueOf(1)).getType("MASK_CHC").getValues(null);
        assertTrue(choices.toString(), choices.containsKey("SINGLE ORIGINATING DN") && choices.size() == 2);
        // SS5ESwitchType's end point type for the station finder, wildcards allowed
        assertEquals("A100*", types.getPackageIndex(Integer.valueOf(5)).getType("SS5E_OE_TYPE_WILDCARD")
                .formatValue("a100*", null));
        assertNotNull(types.getPackageIndex(Integer.valueOf(13)).getType("CS1000_OE_TYPE_WILDCARD"));
        assertNotNull(types.getPackageIndex(Integer.valueOf(18)).getType("SAFARI_WILDCARD_OE"));
        // the station editors' active date: 12:30 AM is half past midnight
        assertEquals(new java.text.SimpleDateFormat().format(new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm").parse("12/31/1999 00:30")),
                types.getPackageIndex(Integer.valueOf(1)).getType("DATE_TIME").formatValue("12/31/1999 12:30 AM", null));
        // VoicemailPanel's parameter types: the VM_PARAM codes ASVMVoicemail reads
        java.util.Map vmTypes = types.getPackageIndex(Integer.valueOf(16)).getType("ASVM_PROPERTIES").getValues(null);
        assertTrue(vmTypes.toString(), vmTypes.containsKey("Organization") && vmTypes.containsKey("Profile"));
    }

    @Test
    public void aSignIsNoDigitOfACodeOrEndPoint() throws Exception {
        PropertyTypeServiceController.getInstance().start();
        PropertyTypeService types = (PropertyTypeService) StrataClient.getService("PropertyType");
        // DMS100AuthCodePropertySheet's code: a minus sign alone holds no digit
        try {
            types.getPackageIndex(Integer.valueOf(1)).getType("LARGE_INTEGER").validateValue("-", null);
            fail("a minus sign passed as a code");
        } catch (PropertyTypeException e) {
            // expected
        }
        // SS5EStationEditorPanel's end point: the address after the type is digits only
        try {
            types.getPackageIndex(Integer.valueOf(5)).getType("SS5E_OE_TYPE").formatValue("a+000000001", null);
            fail("a signed address passed as an end point");
        } catch (PropertyTypeException e) {
            // expected
        }
    }
}
