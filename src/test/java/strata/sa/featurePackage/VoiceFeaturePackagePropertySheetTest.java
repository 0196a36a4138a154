package strata.sa.featurePackage;

import static org.junit.Assert.assertFalse;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import strata.common.db.PersisterTestSupport;
import strata.common.service.propertytype.PropertyTypeServiceController;

/**
 * The NMS Voice Feature Package sheet, as VoiceFeaturePackagePanel opens it.
 */
public class VoiceFeaturePackagePropertySheetTest extends PersisterTestSupport {

    @BeforeClass
    public static void loadTypes() {
        PropertyTypeServiceController.getInstance().start();
    }

    /**
     * Copy of a package that is no longer stored: the sheet opens, view only, as it does when a
     * package to edit cannot be read.
     */
    @Test
    public void copyOfAPackageThatCannotBeReadOpensViewOnly() throws Exception {
        VoiceFeaturePackagePropertySheet[] sheet = new VoiceFeaturePackagePropertySheet[1];
        SwingUtilities.invokeAndWait(() -> {
            sheet[0] = new VoiceFeaturePackagePropertySheet(987654321, () -> { }, true);
            sheet[0].getAdapter(sheet[0]);
            sheet[0].init();
        });
        assertFalse(sheet[0].btnOK.isEnabled());
    }
}
