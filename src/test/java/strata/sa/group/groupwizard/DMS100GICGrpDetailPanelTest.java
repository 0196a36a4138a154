/*
 * Checks that the DMS100 GIC group detail panel will not move on when its digits field holds a
 * word instead of a number. The property type service is started once for the class. A panel is
 * then built around a wizard with an empty callback and a step given null. Its private digits
 * field is reached by reflection and set to "four". Calling next() must throw a WizardException
 * whose system message code is NOT_A_NUMBER.
 */
package strata.sa.group.groupwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import strata.common.db.PersisterTestSupport;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.jwizard.JWizard;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.util.wizard.WizardException;

/**
 * The DMS100 GIC group wizard's first panel: member digits that are not a number keep the wizard on
 * the panel with a validation message.
 */
public class DMS100GICGrpDetailPanelTest extends PersisterTestSupport {

    @BeforeClass
    public static void loadTypes() {
        PropertyTypeServiceController.getInstance().start();
    }

    @Test
    public void digitsNotANumberAreAValidationMessage() throws Exception {
        DMS100GICGrpDetailPanel panel = new DMS100GICGrpDetailPanel(new JWizard(() -> { }), new DMS100GICGrpDetailStep(null));
        // The field is private, so it is read by reflection; without setAccessible(true), get()
        // throws IllegalAccessException.
        java.lang.reflect.Field digits = DMS100GICGrpDetailPanel.class.getDeclaredField("txfGICDigits");
        digits.setAccessible(true);
        ((PropTypeTextField) digits.get(panel)).setText("four");
        try {
            ((strata.common.gui.jwizard.WizardPanel) panel).next();
            // Reached only if next() returns normally, which means the word was accepted as
            // digits.
            fail("Next went on with digits that are not a number");
        } catch (WizardException e) {
            assertEquals("NOT_A_NUMBER", e.getSystemMessage().getCode());
        }
    }
}
