package strata.common.gui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The check combo box of a property type.
 */
public class PropTypeCheckComboBoxTest {

    /** A value set over another checks the new items alone. */
    @Test
    public void newValueReplacesTheChecks() {
        PropTypeCheckComboBox box = new PropTypeCheckComboBox();
        box.getModel().addElement("A");
        box.getModel().addElement("B");
        box.getModel().addElement("C");
        box.setValue("A,B");
        box.setValue("C");
        assertEquals("C", box.getValue());
    }
}
