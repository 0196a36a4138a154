/*
 * Shows a button with an ellipsis icon that is as wide as the icon and as tall as a text field,
 * and runs launchDialog when clicked. Subclasses supply the dialog, and main shows a button with a
 * no-op dialog in a frame.
 */
package strata.common.gui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;

import strata.util.Util;

/**
 * Displays a button with an elipse icon (this is the square 
 * with the 3 dots), that when clicked can show a specific editor dialog.
 */

// ---------------------------------------------------------------------------

public abstract class JEllipseButton extends JButton implements ActionListener  
{
    private ImageIcon icon;

    public JEllipseButton()
    {
        icon = (ImageIcon)Util.getIcon("ellipsis_10x10.gif");
        int width = icon.getIconWidth();
        // The height comes from a fresh JTextField's preferred size, so the button lines up with a
        // text field beside it.
        Dimension d = new JTextField().getPreferredSize();	
        int height = d.height;
        setPreferredSize(new Dimension(width, height));
        setIcon(icon);

        // The button listens to its own clicks and routes each one to launchDialog.
        addActionListener(this);
    }

    // ---------------------------------------------------------------------------

    public void actionPerformed(ActionEvent ae)
    {
        launchDialog();
    }

    protected abstract void launchDialog();

    // ---------------------------------------------------------------------------
    // TEST METHOD
    // ---------------------------------------------------------------------------

    public static void main(String[] argv)
    {
        // Anonymous subclass with an empty launchDialog, used only to show the button.
        JEllipseButton t = new JEllipseButton() 
        {
            protected void launchDialog() {}
        };

        JFrame jf = new JFrame();
        jf.getContentPane().add(t);
        jf.pack();
        jf.setVisible(true);
    }
}
