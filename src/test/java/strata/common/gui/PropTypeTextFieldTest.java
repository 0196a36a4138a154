/*
 * Checks that when Enter is handled on a PropTypeTextField whose property type rejects its text,
 * the action event sent to listeners is marked both invalid and unformatted.
 */
package strata.common.gui;

import static org.junit.Assert.assertFalse;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.junit.Test;

import strata.util.ParameterNotFoundException;
import strata.util.PropertyTypeException;
import strata.util.SimpleDistributedPropertyType;

/**
 * The action event of a PropTypeTextField tells its listeners about the text the user entered.
 */
public class PropTypeTextFieldTest {

    @Test
    public void enterOnInvalidTextReportsItInvalid() {
        PropTypeTextField field = new PropTypeTextField(10, false);
        field.setPropertyType(new SimpleDistributedPropertyType() {
            public String formatValue(String value, Object context) throws PropertyTypeException {
                // The pattern also matches the empty string, so only text with a non-digit, such
                // as "12a", fails.
                if (!value.matches("[0-9]*"))
                    throw new PropertyTypeException("not a number", value);
                return value;
            }
            // The type has no parameters: any lookup throws ParameterNotFoundException.
            public String getParameterValue(String key) {
                throw new ParameterNotFoundException(key);
            }
        });
        // With the message turned off, the invalid text shows only in the event.
        field.setDisplayInvalidFormatMsg(false);
        final PropTypeActionEvent[] heard = new PropTypeActionEvent[1];
        field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { heard[0] = (PropTypeActionEvent) e; }
        });

        field.setTextOnly("12a");
        // actionPerformed formats "12a", and formatValue throws, so the event sent to the listener
        // carries the failure.
        field.actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, ""));
        assertFalse(heard[0].isValid());
        assertFalse(heard[0].isValueFormatted());
    }
}
