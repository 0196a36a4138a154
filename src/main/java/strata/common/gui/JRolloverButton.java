/*
 * A button that paints its border only while the mouse is over it, plus a main method that shows
 * one in a frame.
 */
package strata.common.gui;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;

import strata.util.Util;

/**
 * Button that shows its border when the mouse is over it.
 */

public class JRolloverButton extends JButton
{
    public JRolloverButton(String text, Icon icon)
    {
	super(text, icon);

	setBorderPainted(false);
	setHorizontalAlignment(LEFT);
	// Entering turns the border on and exiting turns it off, and each repaint makes the change
	// show at once.
	addMouseListener(
	    new MouseAdapter()
		{
		    public void mouseEntered(MouseEvent e)
		    {
			setBorderPainted(true);
			repaint();
		    }
		    public void mouseExited(MouseEvent e)
		    {
			setBorderPainted(false);
			repaint();
		    }
		});
    }

    public static void main(String[] args)
    {
	JFrame frame = new JFrame();
	frame.addWindowListener(
	    new WindowAdapter()
		{
		    // Closing the window ends the whole program, since a frame would otherwise only hide.
		    public void windowClosing(WindowEvent e)
		    {
			System.exit(0);
		    }
		});
			
	JRolloverButton button = new JRolloverButton("Test", Util.getIcon("warning_16x16.gif"));

	frame.getContentPane().add(button, BorderLayout.NORTH);
	frame.setSize(500, 500);
	frame.setVisible(true);
    }
}
