/*
 * Tabbed browser panel holding the scheduler tab and, depending on security, a job monitor tab.
 * init must run before setViewOnly, which walks the tabs, and showCloseButton does nothing until
 * init has created the scheduler panel. setStaticStatusText lets a tab update the status bar only
 * while that tab is the selected one.
 */
package strata.schedule;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;

import strata.admin.job.JobMonitorPanel;
import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.FrameworkSubPanel;
import strata.common.service.resource.ResourceManager;
import strata.util.GCHelper;
import strata.util.StringUtil;

public class ScheduleBrowserPanel extends FrameworkPanel implements GCHelper{
	private JTabbedPane tabPane;
	private FrameworkPanel parent;
	private SchedulerPanel schedulerPanel;
	private JobMonitorPanel jobMonitorPanel;
	/**
	 * Passed to the SchedulerPanel; null when built through the no-argument constructor.
	 */
	private String[] subSystemFilter;
	
	public ScheduleBrowserPanel() {
		this(null,null);
	}
	
	public ScheduleBrowserPanel(String [] subSystemFilter, FrameworkPanel parent) {
		this.parent = parent;
		this.subSystemFilter = subSystemFilter;
	}
	
	public void setParent(FrameworkPanel parent) {
		this.parent = parent;
	}
	
	public void init() {
        setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
		tabPane = new JTabbedPane();
		add(BorderLayout.CENTER,tabPane);
			
		schedulerPanel = new SchedulerPanel(subSystemFilter,this);
		tabPane.add(ResourceManager.getString(this,"schedulerTab"),schedulerPanel);
		// Any other security level leaves the job monitor tab out.
		int jobMonitorPanelSecurityLevel = Framework.getSecurity("strata.admin.job.JobMonitorPanel"); 
		// security level 1 shows the job monitor read-only, 2 with full access
		if(jobMonitorPanelSecurityLevel == 1 ||
		   jobMonitorPanelSecurityLevel == 2) {
			jobMonitorPanel = new JobMonitorPanel(this);
			if(jobMonitorPanelSecurityLevel == 1) {
				jobMonitorPanel.setViewOnly();
			}
			tabPane.add(ResourceManager.getString(this,"jobMonitorTab"),jobMonitorPanel);
		}

        setDefaultComponent(schedulerPanel);
	}
	
	public void setViewOnly() {
		super.setViewOnly();
		// Passes view-only mode on to each tab that is a FrameworkSubPanel.
		for(int i = 0; i<tabPane.getComponents().length; i++) {
			Component component = tabPane.getComponents()[i];			   
			if(component instanceof FrameworkSubPanel)
			  ((FrameworkSubPanel)component).setViewOnly(); 
		}
	}
	
    public void showCloseButton(boolean show) {
        if(schedulerPanel==null)
           return;
        schedulerPanel.showCloseButton(show);
    }
    
	public void setStaticStatusText(String message) {
		StackTraceElement [] elements = (new Throwable()).getStackTrace();
		Class callerComponentClass;
		try {
			// Element 1 of the stack trace is the method that called this one. Its class, walked
			// up to the outermost enclosing class, identifies the tab that sent the message.
			callerComponentClass = Class.forName(elements[1].getClassName());
		} catch (ClassNotFoundException t) {
			return;
		}
		// Get the top level enclosing class
		while(callerComponentClass.getEnclosingClass()!=null)
			callerComponentClass = callerComponentClass.getEnclosingClass();
		Component selectedTab = tabPane.getSelectedComponent();
		// Messages from a tab that is not selected are dropped, and an empty message hides the
		// static status bar.
		if(callerComponentClass.isInstance(selectedTab)) {
			super.setStaticStatusText(message);
			super.showStaticStatusBar(!StringUtil.isEmpty(message));
		}
	}
}
