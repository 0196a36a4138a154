package strata.c3c.gui;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;

import strata.common.gui.SgToolBar;

/**
 * An extension of the SessionViewHandler that only adds views as frames. This
 * can be used if the application does not have any views which must be docked
 * or added in a particular way.
 * 
 */
public class NullSessionViewHandler extends SessionViewHandler
{
	private JFrame frame;
	/**
	 * Add as a frame.
	 */
	public void add(FrameworkAdapter f, int layer)
	{
		add(f);
	}

	/**
	 * Add as a frame.
	 */	
	public void add(FrameworkAdapter f)
	{
		ExternalSessionFrameProxy frame = new ExternalSessionFrameProxy(f);
		this.frame = frame;
		// Registered with the workspace's external frames as well as shown. A stand-alone tool
		// (a main without the C3C window) gets an empty workspace first.
		if (Framework.getSessionWorkspace() == null)
			Framework.setSessionWorkspace(new SessionWorkspace());
		Framework.getSessionWorkspace().extframes.addElement(frame);
		// The tool's own tool bar items (a stand-alone tool has no main window to show them).
		Vector items = f.getToolBarItems();
		if (items != null) {
			SgToolBar bar = new SgToolBar();
			for (Object item : items) {
				if (item instanceof JComponent)
					bar.add((JComponent) item);
			}
			frame.getContentPane().add(bar, BorderLayout.NORTH);
		}

		frame.pack();
		frame.setVisible(true);
	}
	/**
	 * Returns the most recently added frame, or null before any add.
	 */
	public JFrame getRealFrame() {
		return frame;
	}
}
