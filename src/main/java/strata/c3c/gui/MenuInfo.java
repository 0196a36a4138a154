package strata.c3c.gui;

import java.awt.Dimension;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * A data-object to store information about a menu-item
 */
public
class MenuInfo
{

    /**
     * Shared zero size applied to every hidden item.
     */
    private static final Dimension NO_SIZE = new Dimension(0, 0);

    /**
     * Menu-layout attribute
     */
    public String menuLayout;

    /**
     * Menu-layout attribute
     */
    public String menuLayout2;

    /**
     * The components' action attribute
     */
    public Object action;

    /**
     * The components' mnemonic attribute
     */
    public char mnemonic;

    /**
     * The components' accelerator attribute
     */
    public KeyStroke accelerator;

    /**
     * The generic object attribute
     */
    public Object object;

    /**
     * The menu region of which the JMenuItem will belong
     */
    public String menuRegion;

    /**
     * When the menu is build, this attribute is populated
     */
    public JMenuItem menuItem;

    /**
     * The visible attribute.  This attribute is controlled through calls to
     * setVisible.
     */
    private boolean isVisible = true;

    /**
     * The visible attribute, which the menu builder gives the menuItem it builds.
     */
    public boolean isVisible()
    {
        return isVisible;
    }

    public void setVisible(boolean isVisible_)
    {
        // An unchanged value returns early, so menuItem is not touched.
        if (isVisible == isVisible_)
        {
            return;
        }

        isVisible = isVisible_;

        // Before the menu is built, only the flag changes.
        if (menuItem != null)
        {
            // a zero preferred size keeps a hidden item from taking up space

            if (isVisible)
            {
                // A null preferred size lets Swing compute the item's natural size again.
                menuItem.setPreferredSize(null);
            }
            else
            {
                menuItem.setPreferredSize(NO_SIZE);
            }

            menuItem.setVisible(isVisible);
        }
    }

    /**
     * Lists only the layouts, action, mnemonic and accelerator.
     */
    public String toString()
    {
        String s = "***************\n" +
                "menuLayout -> " + menuLayout + "\n" +
                "menuLayout2 -> " + menuLayout2 + "\n" +
                "action -> " + action + "\n" +
                "mnemonic -> " + this.mnemonic + "\n" +
                "accelerator -> " + this.accelerator + "\n" +
                "***************\n";

        return s;

    }
}
