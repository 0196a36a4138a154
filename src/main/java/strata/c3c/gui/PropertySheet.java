package strata.c3c.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import strata.common.gui.SgTable;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;

/**
 * Superclass for Property Sheets. Provides support for Ok, Cancel, and Apply.
 */
public class PropertySheet extends FrameworkPanel implements PropertyEditor, ActionListener
{
	/**
	 * Button fields stay null until init runs.
	 */
	public JButton btnOK, btnCancel, btnApply, btnMisc;
	private JPanel buttonsPnl;
	public static final String UPPER_RIGHT= "UPPER_RIGHT";
	public static final String BOTTOM_RIGHT = "BOTTOM_RIGHT";
	public static final String NO_BUTTONS = "NO_BUTTONS";
	private String align = UPPER_RIGHT;
	private char okMnemonic = 'O';
	private char applyMnemonic = 'A';
	private char cancelMnemonic = 'C';
	private char miscMnemonic = 'M';
	// used to allow a client to override the button labels
	private String okLabel = "OK";
	private String applyLabel = "Apply";
	private String cancelLabel = "Cancel";
	private String miscLabel = "Misc";

	private boolean SHOWAPPLY = false;
	private boolean SHOWMISC = false;

	private JPanel pnlOne;
	private JPanel pnlTwo;
	private JPanel pnlThree;
	private JPanel pnlFour;

	public PropertySheet()
	{
		super();
		setLayout(new BorderLayout());
		
		// Resource strings replace the default labels. Setters called after this, but before init,
		// win.
		okLabel = ResourceManager.getString(PropertySheet.class, "okLabel");
		applyLabel = ResourceManager.getString(PropertySheet.class, "applyLabel");
		cancelLabel = ResourceManager.getString(PropertySheet.class, "cancelLabel");
	}
	/** 
	 * Use this method to add an additional buttons to the panel
	 */
	public JPanel getButtonsPnl()
	{
		return buttonsPnl;
	}

	/**
	 * Sets the alignment of the buttons
	 * 
	 * @param alignment One of BOTTOM_RIGHT, UPPER_RIGHT or NO_BUTTONS
	 */
	public void setButtonAlignment(String alignment)
	{
		this.align = alignment;
	}
	
	/** 
	 * Returns the alignment of the buttons
	 */
	public String getButtonAlignment()
	{
		return align;
	}
	public void setOKButtonToolTip(String s)
	{
	}
	
	public void setApplyButtonToolTip(String s)
	{
	}
	
	public void setCancelButtonToolTip( String s)
	{
	}
	
	public void setMiscButtonToolTip(String s)
	{
	}
	
	public void setOKButtonMnemonic( char ch)
	{
		okMnemonic = ch;
	}
	
	public void setApplyButtonMnemonic( char ch)
	{
		applyMnemonic = ch;
	}
	
	public void setCancelButtonMnemonic( char ch)
	{
		cancelMnemonic = ch;
	}
	
	public void setMiscButtonMnemonic(char ch)
	{
		miscMnemonic = ch;
	}
	
	/**
	 *  Allovs a client to add a different value for the OK button label
	 */
	public void setOKButtonLabel(String lbl)
	{
		okLabel = lbl;
	}
	
	/**
	 *  Allovs a client to add a different value for the Apply button label
	 */
	public void setApplyButtonLabel(String lbl)
	{
		applyLabel = lbl;
	}
	
	/**
	 *  Allovs a client to add a different value for the Cancel button label
	 */
	public void setCancelButtonLabel(String lbl)
	{
		cancelLabel = lbl;
	}
	
	/**
	 *  Allovs a client to add a different value for the Misc button label
	 */
	public void setMiscButtonLabel(String lbl)
	{
		miscLabel= lbl;
	}
	
	public void showApply(boolean value)
	{
		SHOWAPPLY = value;
	}
	
	public void showMisc(boolean value)
	{
		SHOWMISC = value;
	}

	/**
	 * Must run after every label, mnemonic, showApply, showMisc and alignment setter, because
	 * those values are read only here. It must also run before addNotify uses btnOK.
	 */
	public void init(){
		
		 btnOK = new JButton(okLabel);
		 btnApply = new JButton(applyLabel);
		 btnCancel = new JButton(cancelLabel);
		btnMisc = new JButton(miscLabel);

		btnOK.addActionListener(this);
		btnApply.addActionListener(this);
		btnCancel.addActionListener(this);
		btnMisc.addActionListener(this);
	
		btnOK.setMnemonic( okMnemonic);
		btnApply.setMnemonic( applyMnemonic);
		btnCancel.setMnemonic( cancelMnemonic);
		btnMisc.setMnemonic(miscMnemonic);
			
		// mainPanel contains both the content and the Button panels and the proper border
		JPanel mainPanel = new JPanel(new BorderLayout());
	
		// The grid size matches the visible buttons: OK and Cancel plus one each for Apply and
		// Misc, so 2 to 4.
		if (align.equals(UPPER_RIGHT))
		{
			buttonsPnl = new JPanel(new GridLayout(getNumOfDisplayedButtons(), 1));
		}
		else if (align.equals(BOTTOM_RIGHT))
		{
			buttonsPnl = new JPanel(new GridLayout(1, getNumOfDisplayedButtons()));
		}
		
		if (align.equals(UPPER_RIGHT))
		{
			pnlOne = new JPanel(new BorderLayout());
			pnlOne.setBorder(BorderFactory.createEmptyBorder(8,0,0,0));
		
			pnlTwo = new JPanel(new BorderLayout());
			pnlTwo.setBorder(BorderFactory.createEmptyBorder(8,0,0,0));
		
			pnlThree = new JPanel(new BorderLayout());
			pnlThree.setBorder(BorderFactory.createEmptyBorder(8,0,0,0));
		
			pnlFour = new JPanel(new BorderLayout());
			pnlFour.setBorder(BorderFactory.createEmptyBorder(8,0,0,0));
		}
	
		if (align.equals(BOTTOM_RIGHT))
		{
			pnlOne = new JPanel(new BorderLayout());
			pnlOne.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		
			pnlTwo = new JPanel(new BorderLayout());
			pnlTwo.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		
			pnlThree = new JPanel(new BorderLayout());
			pnlThree.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		
			pnlFour = new JPanel(new BorderLayout());
			pnlFour.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		}
	
		JPanel allHolder = new JPanel(new BorderLayout());
	
		// With NO_BUTTONS, the buttons are created but never added, and getButtonsPnl returns
		// null.
		if (!align.equals(NO_BUTTONS))
		{
			pnlOne.add(btnOK,BorderLayout.NORTH);
			pnlTwo.add(btnCancel ,BorderLayout.NORTH);
			pnlThree.add(btnApply,BorderLayout.NORTH);
			pnlFour.add(btnMisc,BorderLayout.NORTH);
		
			// Order in the panel is Apply, Misc, then OK, Cancel.
			if(SHOWAPPLY)
				buttonsPnl.add(pnlThree) ;
		
			if(SHOWMISC)
				buttonsPnl.add(pnlFour) ;
	
			buttonsPnl.add(pnlOne);
			buttonsPnl.add(pnlTwo);
		
			allHolder.add(buttonsPnl,BorderLayout.EAST);
		}
	
		if (align.equals(UPPER_RIGHT))
		{
			mainPanel.add(allHolder,BorderLayout.NORTH);
		}
		else if (align.equals(BOTTOM_RIGHT))
		{
			mainPanel.add(allHolder,BorderLayout.SOUTH);
		}	
		
		if (align.equals(UPPER_RIGHT))
		{	
			add(mainPanel, BorderLayout.EAST);
		}
		else if (align.equals(BOTTOM_RIGHT))
		{
			add(mainPanel, BorderLayout.SOUTH);		
		}
	
		
		// we never want the status bar to show in property sheets
		showStatusBar(false);
		
		// The title is set only when this class has a "frame.title" resource.
		String title = ResourceManager.getStringOrNull(this,"frame.title");
		if(title != null ) {	
			setTitle(getString("frame.title"));
		}
	}
	
	/**
	 * Save any local edits. Throw SaveFailedException if the save failed for
	 * some reason.
	 *
	 * @throws SaveFailedException
	 */
	public void saveChanges() throws SaveFailedException
	{
		// The default save only closes the sheet. Subclasses replace it.
		setClosed(true);
	}

	/**
	 * Check if any local edits have changed.
	 *
	 * @return	boolean TRUE if any local edits have changed
	 */
	public boolean isChanged()
	{
		return false;
	}

	public void Canceled()
	{
		getProxy().setClosed(true);
	}

	public void Miscellaneous()
	{
		getProxy().setClosed(true);
	}
	
	/**
	 * Overrides the maximizable option, this is useful for floating windows.
	 */

	public void setMaximizable(boolean value)
	{
		FrameworkAdapter p = getProxy();
		p.setMaximizable(value);
	}
	/**
	 * Overrides the iconifiable option, this is useful for floating windows.
	 */

	public void setIconifiable(boolean value)
	{
		FrameworkAdapter p = getProxy();
		p.setIconifiable(value);
	}
	
	public void applyChanges()
	{
	}

	protected void stopAllTableCellEditing(Container c)
	{
		Component[] list = c.getComponents();
	
		for(int i=0;i<list.length;i++)
		{
			if(list[i] instanceof SgTable)
			{
				SgTable table = (SgTable) list[i];
				table.stopAllCellEditing();
			}
			else if(list[i] instanceof Container)
			{
				stopAllTableCellEditing((Container)list[i]);
			}
		}
	}

	public void actionPerformed(ActionEvent ae)
	{
		Object source = ae.getSource();
		if (source == btnOK)
		{
			try
			{
				// Ends editing in every SgTable at any depth so values still in a cell editor are
				// not left open during the save.
				stopAllTableCellEditing(this);
				saveChanges();
			} catch (SaveFailedException exp)
			{
				// A failed save is only logged, and the sheet stays open.
				Log.error(exp);
			}
		}
		else if (source == btnCancel)
		{
			// Cancel undoes changes before closing. setVisible(false) closes without undoing.
			undoChanges();
			Canceled();
		}
		else if (source == btnApply)
		{
			applyChanges();
		}
		else if (source == btnMisc)
		{
			Miscellaneous();
		}
	}

	/**
	 * Call to set the OK button as the default button
	 */
	public void addNotify()
	{
		super.addNotify();
		if (getRootPane() != null)
		{
			// Pressing Enter in the window then fires OK.
			getRootPane().setDefaultButton(btnOK);
			btnOK.requestFocus();
		}
	}

	// puts empty space around the given panel
	public JPanel getEmptyBorderPanel(JPanel p)
	{
		JPanel pnlShell = new JPanel(new BorderLayout());
		pnlShell.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
		pnlShell.add(p, BorderLayout.CENTER);
		return pnlShell;
	}
	
	public static void main(String[] args)
	{
		PropertySheet ps = new PropertySheet();
		JPanel tempPanel = new JPanel();
		tempPanel.setBackground(Color.red);
		ps.add(BorderLayout.WEST, tempPanel);
		ps.init();

		Framework.getViewManager().add(ps.getGUI());
		
	}


	private FrameworkAdapter getGUI()
	{
		FrameworkAdapter fa = new FrameworkAdapter("")
		{
			public void setVisible(boolean value)
			{
				super.setVisible(value);
			}			
		};

		fa.setComponent(this);
		return fa;
	}
	
	// adapts the PropertySheet to the FrameworkAdapter
	private static class GenericAdapter extends GUIAdapter           
	{
		/** Constructor */
		public GenericAdapter(JComponent comp)
		{
			super(comp);
		}

	}

	/**
	 * Get a string of the items which have changed. If no items have
	 * changed, returns the empty string.
	 */
	public String getChangedItemString()
	{ 
		return ""; 
	}

	/**
	 * Popup a dialog requesting if the user wishes to save any changes
	 * before exiting.
	 * 
	 * @return int	One of:
	 *					JOptionPane.CANCEL_OPTION
	 *					JOptionPane.YES_OPTION
	 *					JOptionPane.NO_OPTION
	 */
	public int showConfirmDialog() 
	{ 
		// -1 matches JOptionPane.CLOSED_OPTION.
		return -1;
	}
	
	/**
	 * If true, display window. If false, close window.
	 */
	public void setVisible(boolean value)
	{
		if(value == true)
		{
			// An adapter is created and added only when the sheet has no proxy yet.
			FrameworkAdapter fa = getProxy();
			if (fa == null)
			{
				fa = new GenericAdapter(this);
				Framework.getViewManager().add(fa);
			}	
		}
		else
		{
			Canceled();
		}
	}
	
	private int getNumOfDisplayedButtons()
	{
		int displayedButtons = 2;
				
		if ( SHOWAPPLY )
			displayedButtons++;
			
		if ( SHOWMISC )
			displayedButtons++;
		
		return displayedButtons;
	}
	
	public void undoChanges()
	{
	}

	public Frame findActiveFrame()
	{
		// Returns the first visible frame in getFrames order, which is not necessarily the focused
		// one. Returns null if none is visible.
		Frame[] frames = JFrame.getFrames();
		for (int i = 0; i < frames.length; i++)
		{
			Frame frame = frames[i];
			if (frame.isVisible())
			{
				return frame;
			}
		}

		return null;
	}
}
