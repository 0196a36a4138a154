/*
 * Abstract base for one wizard page tied to a Step. Navigation is handed to the step: next and
 * finish ask it for the following step, have the owning JWizard build that step's panel and link
 * the new panel back to this one, and back later returns that link. Properties are written both to
 * the JWizard and to the step's wizard, and read from the JWizard first. executeJob runs a job
 * from the page behind a status dialog.
 */
package strata.common.gui.jwizard;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.ref.WeakReference;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JPanel;

import strata.c3c.gui.I18NManager;
import strata.common.bo.SystemMessage;
import strata.common.gui.JobStatusPaneListener;
import strata.common.gui.StatusPane;
import strata.common.gui.StatusPaneListener;
import strata.common.service.RemoteStatusListener;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.job.JobService;
import strata.util.GCHelper;
import strata.util.Job;
import strata.util.JobID;
import strata.util.Unimplemented;
import strata.util.Util;
import strata.util.wizard.AbstractStep;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

public abstract class WizardPanel extends JPanel implements GCHelper{

  /**
   * Default card key used by JWizard.displayPanel; it stays the class name unless setName replaces
   * it.
   */
  private String name = this.getClass().getName();
  private String heading = "Wizard";
  protected String imageURL ="c3c_48x48.gif";
  /**
   * Weak, so getJWizard returns null once the JWizard has been collected.
   */
  private WeakReference jwizard;

  protected Step step;

  protected WizardPanel prevPanel;

  public WizardPanel(JWizard _jwizard, Step _step)
  {
    super(new BorderLayout());
    setJWizard(_jwizard);
    step = _step;

    // set the heading
    setHeading(I18NManager.getString(this, "heading"));
    
    String iurl = I18NManager.getStringOrNull(this, "imageURL");

    if (iurl != null)
      imageURL = iurl;

    setImageURL(imageURL);

    // The subclass override runs here, before the subclass's own fields are initialised, and runs
    // again each time JWizard.displayPanel shows the panel.
    enableButtons();

  }


  public void setName(String name){
    this.name = name;
  }

  public String getName(){
    return name;
  }

  public void setJWizard(JWizard jwizard){
    this.jwizard = new WeakReference(jwizard);
  }

  public JWizard getJWizard(){
    return (JWizard)jwizard.get();
  }

  public void setHeading(String heading){
	this.heading = heading;
  }

  public String getHeading(){
    return heading;
  }

  public void setStep(Step step){
	this.step = step;
  }

  public Step getStep(){
	return step;
  }

  public void setImageURL(String _imageURL){
	imageURL = _imageURL;
  }

  public Icon getImage()
  {
	return Util.getIcon(imageURL);
  }

	/**
	 * The first panel never has setPreviousPanel called, so this returns null and JWizard stays on
	 * it.
	 */
	public WizardPanel back() throws Unimplemented, WizardException{
      return getPreviousPanel();
    }

	public WizardPanel next() throws WizardException{
		// takes the next step and uses the wizard's panel factory to create its panel

		AbstractStep step = (AbstractStep)getStep().next();

		if (step != null)
		{
			WizardPanel pnl = getJWizard().createPanel(step);	
      // This link is what lets back() on the new panel return this one.
      pnl.setPreviousPanel(this);
      return pnl;
		}
		
		return null;
	}

	public WizardPanel finish() throws Unimplemented, WizardException{
		AbstractStep step = (AbstractStep)getStep().finish();

		if (step != null)
		{
			WizardPanel pnl = getJWizard().createPanel(step);
      pnl.setPreviousPanel(this);
			return pnl;
		}
		
		return null;
	}

	/**
	 * Subclass hook for setting the wizard's button state for this page.
	 */
	protected abstract void enableButtons();

  /**
   * After this, getStep returns null, so next, finish and the property methods, which all go
   * through getStep, fail.
   */
  public void destroy()
	{
    step = null;
  }

	protected void register(java.awt.Component comp, String key)
	{
		register(this, comp, key);
	}

	protected void register(Object obj, java.awt.Component comp, String key)
	{
		I18NManager.register(obj, key, comp);
	}

  protected void register(Object obj, java.awt.Component comp, String key, String[] parms)
	{
		I18NManager.register(obj, key, comp, parms);
	}

	/**
		Used in skipping during BACK, this is SO THIS PANEL knows what it's previous panel was,
		and can set it directly on the previous panel
	 */
	public void setPreviousPanel(WizardPanel previous)
	{
	  prevPanel = previous;	
	}
	
	public WizardPanel getPreviousPanel()
	{
		return prevPanel;
	}
	
	/**
	 * Writes to both stores so the value reaches other panels through the JWizard and the step
	 * logic through its wizard.
	 */
	public void setProperty(Object key, Object value)
	{
		this.getJWizard().setProperty(key, value);
		this.getStep().getWizard().setProperty(key, value);
	}
	
	public Object getProperty(Object key)
	{
		// The JWizard's value wins. A null there, whether stored or absent, falls back to the
		// step's wizard.
		Object ret = this.getJWizard().getProperty(key);
		if(ret == null)
		  ret = this.getStep().getWizard().getProperty(key);
		
		return ret;
	}
	
	
	public JobID executeJob(final Job job, String jobName, boolean closeStatusPaneOnSuccess)
		throws ServiceException
	{
		final JobService jobService = (JobService) StrataClient.getService("Job");
		
		final StatusPane pane = new StatusPane( closeStatusPaneOnSuccess );
		
		SystemMessage message = new SystemMessage("",
			"GEN_JOB_PROCESSING",
			new String[] { jobName} );
		
		JDialog d = pane.createDialog(this, message.getMessage() );
		d.setVisible( true );
		try
		{
			// Foxtrot's Worker.post runs execute off the event thread and blocks this call until
			// it returns, while still dispatching Swing events so the dialog keeps updating.
			JobID jobID = (JobID) Worker.post(new Task() {
				public Object run() throws Exception
				{
					return jobService.execute(job, new RemoteStatusListener(pane));
				}
			});		
			
			// On success the dialog stays open and the listener from getStatusPaneListener takes
			// it over.
			pane.setListener( getStatusPaneListener(jobID, closeStatusPaneOnSuccess, pane) );
			
			return jobID;	
		}
		catch (Exception e)
		{
			// On failure the dialog is closed and the cause's message is rethrown as a
			// ServiceException.
			e.printStackTrace();
			d.dispose();
			throw new ServiceException(e.getMessage());
		}
		
	}
	
	/**
	 * Overridable hook that decides how the status pane reacts to the job.
	 */
	protected StatusPaneListener getStatusPaneListener(JobID jobID, boolean closeStatusPaneOnSuccess, StatusPane pane)
	{
		return new JobStatusPaneListener(jobID, closeStatusPaneOnSuccess, pane);
	}
	

}
