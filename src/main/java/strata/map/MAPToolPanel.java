package strata.map;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.gui.Display;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.SgToolBar;
import strata.common.gui.terminal.SendExpectException;
import strata.common.gui.terminal.TerminalWin;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.SwitchService;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;
import strata.util.ParamSet;

public class MAPToolPanel extends FrameworkPanel implements ActionListener {

	PropTypeComboBox cboSwitch;
	JCheckBox chkReverse;
	JCheckBox chkScroll;
	SgToolBar toolbar;
	JButton btnStart;
    KillSessionAction killSessionAction;
    CaptureAction captureAction;    
    PrintScreenAction printScreenAction;
    SendExpectAction sendExpectAction;    
	JToggleButton btnCapture;
	StartSessionListener startSessionListener;
	JPanel pnl;
	String baseTitle;
	MyInternalFrameListener internalFrameListener;
    private boolean viewOnly;
	private boolean captureAllowed = true;

	/**
	 * This is the default constructor
	 */
	public MAPToolPanel() {
		super();
	}


  	/**
   	* This method initializes this
   	* 
   */
  	public void init() {
		getProxy().setResizable(false);
		Object o = getProxy();
		if ( o instanceof JInternalFrame ) {
			((JInternalFrame)o).setMaximizable(false);  		
		}
  
		o = getProxy().getProxy();  	
		if ( o instanceof JInternalFrame ) {
  			internalFrameListener = new MyInternalFrameListener();
			((JInternalFrame)o).addInternalFrameListener(internalFrameListener);
		}
  
		baseTitle = getProxy().getTitle();   
                
		add("North", createToolBar());
		pnl = new JPanel( new GridBagLayout());
		pnl.setPreferredSize(new Dimension(600,400));
		add("Center", pnl);    
    
		GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(4,4,4,4);
        JLabel lbl = new JLabel();
		register("lblSwitch", lbl);
    	pnl.add(lbl, gbc);

		String situationType = null;
		if ( ! StrataClient.isSystemAdministrator() )
			situationType = ((User)StrataClient.getIdentity()).getPkUser().toString();
		cboSwitch = new PropTypeComboBox(4,"MAP_SWITCHES", true, situationType);
        cboSwitch.setColumnWidths(new int[]{0,150,0});
        cboSwitch.addActionListener(this);
        gbc.gridx = 1; gbc.gridwidth = 2;
        pnl.add(cboSwitch, gbc);
        
        gbc.gridx = 0; gbc.gridy = 1; gbc.gridwidth = 2;
		chkScroll = new JCheckBox();
        chkScroll.addActionListener(this);
		register("chkScroll", chkScroll);
		chkScroll.setSelected(true);
    	pnl.add(chkScroll, gbc);  
    	
       	gbc.gridy = 2;
		chkReverse = new JCheckBox();
		register("chkReverse", chkReverse);
    	pnl.add(chkReverse, gbc);      	              

       	gbc.gridx = 0; gbc.gridy = 3;
		btnStart = new JButton();
		register("btnStart", btnStart);
		btnStart.setDefaultCapable(false);
		btnStart.setEnabled(false);
		pnl.add(btnStart, gbc);
		startSessionListener = new StartSessionListener();
		btnStart.addActionListener(startSessionListener);
		
		if ( cboSwitch.getItemCount() == 1 )
			actionPerformed(new ActionEvent(cboSwitch, ActionEvent.ACTION_PERFORMED, ""));
			
			setDefaultComponent(cboSwitch);
  	}


  	public void setViewOnly() {
  		viewOnly = true;  		
  	}

  
  	public void destroy() {
		if (startSessionListener != null)
			btnStart.removeActionListener(startSessionListener);
		startSessionListener = null;
		
		TerminalSession ts = getActiveSession();
		if (ts != null) {
			if (ts.getMapChannelLock() != null) {
				SwitchService swService = SwitchManager.getService();
				try {
					swService.freeMapChannel(
						NumberUtil.getInteger(cboSwitch.getKeyValue()), ts.getMapChannelLock());
				}
				catch (Exception e) {
					Log.error(e, "C3CE00115-Error freeing MapChannel");
				}
				ts.setMapChannelLock(null);
			}			
		}
  		super.destroy();

  		if (internalFrameListener != null) {
			Object o = getProxy().getProxy();
			if ( o instanceof JInternalFrame ) {
				((JInternalFrame)o).removeInternalFrameListener(internalFrameListener);
			}
  			internalFrameListener = null;
  		}
  	}

  
  	private JToolBar createToolBar() {
    	if(toolbar == null) 
  			toolbar = new SgToolBar();

    	killSessionAction = new KillSessionAction();
    	register("killSessionAction", killSessionAction);
    	toolbar.add(killSessionAction);
    	killSessionAction.setEnabled(false);
		    	
		captureAction = new CaptureAction();
		register("captureAction", captureAction);
		btnCapture = (JToggleButton) toolbar.add(captureAction, 1);
		captureAction.setEnabled(false);
		    	
    	printScreenAction = new PrintScreenAction();
    	register("printScreenAction", printScreenAction);
    	toolbar.add(printScreenAction);
    	printScreenAction.setEnabled(false);		    	

		sendExpectAction = new SendExpectAction();
		register("sendExpectAction", sendExpectAction);
		toolbar.add(sendExpectAction);
		sendExpectAction.setEnabled(false);		    	

		return toolbar; 
  	}		


  	public void actionPerformed(ActionEvent evt) {
    	if (evt.getSource() instanceof TerminalSession) {
			if (evt.getID() == 0) {
				TerminalSession ts = (TerminalSession)evt.getSource();
				
		        if (ts.getMapChannelLock() != null) {
					SwitchService swService = SwitchManager.getService();
					try {
						swService.freeMapChannel(
								NumberUtil.getInteger(cboSwitch.getKeyValue()), ts.getMapChannelLock());
					}
					catch (Exception e) {
						Log.error(e, "C3CE00115-Error freeing MapChannel");
					}
					ts.setMapChannelLock(null);
		        }
		        
				pnl.setVisible(true);	
				ts.getPanel(chkScroll.isSelected()).setVisible(false);
				remove(ts.getPanel(chkScroll.isSelected()));
				printScreenAction.setEnabled(false);
   				sendExpectAction.setEnabled(false);    		  										
		    	captureAction.setEnabled(false);
		    	killSessionAction.setEnabled(false);	      				
			}
    	}
    	else if (evt.getSource() == cboSwitch) {
			if (cboSwitch.getSelectedItem() != null && ! isViewOnly()) {
				btnStart.setEnabled(true);
			}	
			else {
				btnStart.setEnabled(false);
			}
    	}
		else if (evt.getSource() == chkScroll) {
			if (killSessionAction.isEnabled()) {
				captureAction.setEnabled(! chkScroll.isSelected());
			}
			captureAllowed =  chkScroll.isSelected();

		}
    }
    

	public TerminalSession getActiveSession() {
		Component[] comps = getComponents();
		
		for ( int i = 0; i < comps.length; i++ ) {
			Component comp = comps[i];
			if (comp instanceof TerminalWin.TermPanel) {
				TerminalWin tw = ((TerminalWin.TermPanel) comp).getTerminal();
				if (tw instanceof TerminalSession)
					return (TerminalSession) tw;
			}else if (comp instanceof TerminalSession) {
				return (TerminalSession) comp;
			}
        }

		return null;
	}	

        
	class KillSessionAction extends AbstractAction {
		public void actionPerformed ( ActionEvent evt ) {
			TerminalSession ts = getActiveSession();
			if ( ts != null ) {
				try {
					ts.killSession();
					ts.doSendExpect( new String[][] {{"", "logout\n"},{"",""+(char)4},{"","exit\n"}},10000 );
				} catch ( SendExpectException e ) { }
			}			
		}
	}

	class CaptureAction extends AbstractAction {
		public void actionPerformed ( ActionEvent evt ) {
			TerminalSession ts = getActiveSession();
	
			if (ts.getCapture()) {
				ts.setCapture(false);
				return;
			}
			else {
				JFileChooser fc = new JFileChooser();
				FileWriter captureFile = null;
				fc.showOpenDialog(null);
				// dialog cancelled, nothing to capture into
				if (fc.getSelectedFile() == null)
					return;
				try {
					captureFile = new FileWriter(fc.getSelectedFile());
				} catch (IOException ioe) {
					Log.error(ioe,"C3CE00116-Error opening Capture File: " + fc.getSelectedFile().getName());
					return;
				}
				if (ts != null) {
					ts.setCaptureFile(captureFile);
					ts.setCapture(true);
				}
			}
			if (getActiveSession() != null) {
        		getActiveSession().requestFocus();					
			}
		}
	}


	class PrintScreenAction extends AbstractAction {
		public void actionPerformed ( ActionEvent evt ) {
			PrinterJob pjob = PrinterJob.getPrinterJob();			
			PageFormat pf = pjob.defaultPage();
			pf.setOrientation(PageFormat.LANDSCAPE);		
			pjob.setPrintable( new Printable()  {

				public int print(Graphics g, PageFormat pageFormat,
                    	int pageIndex) {
                	if ( pageIndex > 0 ) {
						return NO_SUCH_PAGE;
                	}
                	                
                	Graphics2D g2d = ( Graphics2D ) g;
                	g2d.translate( pageFormat.getImageableX(), pageFormat.getImageableY() );                
                                        
					printText(g2d, getActiveSession() );   
					
					return PAGE_EXISTS;
				}			
			});
			if ( pjob.printDialog() ) {
				try {
					pjob.print();
				}
				catch ( PrinterException pe ) {
					Log.error(pe,"C3CE00117-Error printing screen");
				}
			}			
			if (getActiveSession() != null) {
        		getActiveSession().requestFocus();				
			}
		}	
	}
	

	private void printText ( Graphics2D g2d, TerminalSession ts ) {
		int xo = 0, yo = 0, y = ts.getFont().getSize();       				
		char[][] screen = ts.getScreen();      

		g2d.setFont( ts.getFont() );       				        
		g2d.drawString( new String( "MapPassThru Screen Dump" ), xo, yo + y );
		y += ts.getFont().getSize();							
											
		for ( int i = 0; i < screen.length; i++ ) {
			String str = new String( screen[i] ).trim();
			
			str = str.replace('\u0000',' ');
			if ( ( str.length() > 0 ) )
				g2d.drawString( str, xo, yo + y );                                                                        			                                 
			y += ts.getFont().getSize();      
		}
	}   


	public boolean isViewOnly() {
		return viewOnly;
	}

	class SendExpectAction extends AbstractAction {
		public void actionPerformed ( ActionEvent evt ) {
			JFileChooser fc = new JFileChooser();
			fc.showOpenDialog(null);
			TerminalSession ts = getActiveSession();
			
			if (ts != null && fc.getSelectedFile() != null) {
		    	try {
		        	ts.doSendExpect(fc.getSelectedFile());
		    	}
		    	catch (SendExpectException se) {
		    		Log.error(se,"C3CE00118-Error Running SendExpect Script:" + fc.getSelectedFile());
		    	}        	
			}
			
			if (getActiveSession() != null) {
        		getActiveSession().requestFocus();				
			}
		}
	}
	


	/**
	 * StartSessionListener starts a background worker that opens a session on the selected switch.
	 */
	class StartSessionListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			new StartMapWorker().start();
		}
	}
	
	// Inner class for background launching.
	class StartMapWorker extends OldSwingWorker {
		public StartMapWorker() {
			setWindowBusy(true);
		}

		// This is the part that is done in the worker thread.
		// When it returns, the results will be available to finished().
		public Object construct() {
			Object lock = null;

			try {
				SwitchService swService = SwitchManager.getService();
				lock = swService.allocateMapChannel(
					NumberUtil.getInteger(cboSwitch.getKeyValue()), 10000L);
				ParamSet ps = new ParamSet();
				ps.setParam("switch", (String)cboSwitch.getSelectedValue(1));
				ps.setParam("port", "23");
				ps.setParam("scroll", "" + chkScroll.isSelected());
				ps.setParam("reverse", "" + chkReverse.isSelected());
				TerminalSession ts = new TerminalSession(getProxy(), ps);
				ts.setMapChannelLock(lock);
				return ts;
			}
			catch (InterruptedException ie) {
				freeLock(lock);
				Log.debug("C3CD00002-No Map Channel Allocated for: " + (String)cboSwitch.getSelectedValue(1));
				return new SystemMessage("NO_MAP_CH");
			}
			catch (Exception e) {
				freeLock(lock);
				Log.error(e,"C3CE00119-No Map Channel Allocated for: " + (String)cboSwitch.getSelectedValue(1));
				return new SystemMessage("NO_MAP_CH");
			}
		}

		private void freeLock(Object lock) {
			if (lock == null)
				return;
			try {
				SwitchManager.getService().freeMapChannel(
					NumberUtil.getInteger(cboSwitch.getKeyValue()), lock);
			}
			catch (Exception e) {
				Log.error(e, "C3CE00115-Error freeing MapChannel");
			}
		}

		// This method is called by OldSwingWorker.start when construct() returns.
		// At this point we are safe to update the GUI to reflect the new Connection.
		public void finished() {
			try {
				Object o = get();

				if ( o instanceof SystemMessage )
					Display.message((SystemMessage)o);
				else if ( o instanceof TerminalSession ) {
					TerminalSession ts = (TerminalSession) o;
		
		    		printScreenAction.setEnabled(true);
        			sendExpectAction.setEnabled(true);
		    		captureAction.setEnabled(captureAllowed);        			    		
        			killSessionAction.setEnabled(true);
		    		ts.addActionListener(MAPToolPanel.this);
        			        			
					pnl.setVisible(false);	
					MAPToolPanel.this.add("Center", ts.getPanel(chkScroll.isSelected()));
					getProxy().setTitle(baseTitle + " " + (String)cboSwitch.getSelectedValue(1));
        	
					pack();
					ts.requestFocus();					
				}
			}
			catch (Exception e) {
				Log.error(e,"C3CE00119-No Map Channel Allocated for: " + (String)cboSwitch.getSelectedValue(1));
				SystemMessage sysMsg = new SystemMessage("NO_MAP_CH");
				Display.message(sysMsg);
			}
			finally {
				clearStatusBar();
				setFrameSelected(true);
				setWindowBusy(false);
			}
		}
	}
	
	
	class MyInternalFrameListener extends InternalFrameAdapter {
		public void internalFrameClosing(InternalFrameEvent evt) {
			TerminalSession ts = getActiveSession();

			if (ts != null) {
				try {
					ts.doSendExpect(new String[][] {{"", "logout\n"},{"",""+(char)4}},10000);
				}
				catch (Exception se) {
    				Log.error(se,"Caught Exception during a window close.");
				}				
			}
		}		
	}	
}
