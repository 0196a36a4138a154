package strata.common.gui;

import javax.swing.JButton;

/**
 * <p>A button that is never focus traversable, so it does not take the
 * keyboard focus when the user tabs through the components.</p>
 */
public class NoFocusButton extends JButton {

    /**
     * <p>Constructor that sets the button's text to nothing.</p>
     */
    public NoFocusButton() {
        super();
    }

    /**
     * <p>Constructor that sets the button's text to the String that is passed
     * in.</p>
     * @param label String - the text in the button.
     */
    public NoFocusButton(String label) {
        super(label);
    }

    /**
     * <p>Always return false.</p>
     * @return boolean false
     */
    public boolean isFocusTraversable() {
        // Returning false keeps the button out of the tab order, so tabbing never moves the
        // keyboard focus onto it.
        return false;
    }
}
