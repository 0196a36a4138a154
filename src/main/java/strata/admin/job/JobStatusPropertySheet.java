/*
 * Shows one job's status text a page at a time in a read-only text area inside a property sheet,
 * with four arrow buttons that go to the first, previous, next or last page. init builds the
 * buttons and the text area, loads page 1 through feedLog and sets the starting button states.
 * Each arrow click in actionPerformed changes currentPage, calls feedLog again and enables or
 * disables the arrows at the edges. feedLog takes the page text from the JobStatus object and asks
 * the job service for the page count and job state, which it writes to the status bar. totalPages
 * is refreshed on every load, so it can grow while a job runs.
 */
package strata.admin.job;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import strata.c3c.gui.PropertySheet;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.job.JobService;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.JobStatus;

public class JobStatusPropertySheet extends PropertySheet {
	private JobStatus jobStatus;
	public JButton btnPrev;
	public JButton btnNext;
	public JButton btnHome;
	public JButton btnEnd;

	private static final String prevLabel="<";
	private static final String nextLabel=">";
	private static final String homeLabel="<<";
	private static final String endLabel=">>";

	/**
	 * One-based page number; init sets it to 1 and the arrow handler keeps it between 1 and
	 * totalPages.
	 */
	private int currentPage=1;
	/**
	 * Page count from the job service's last answer; it stays at its old value if that lookup
	 * fails.
	 */
	private int totalPages=1;

	private JTextArea txtArea;
	/**
	 * Creates a new instance of JobStatusPropertySheet
	 */
	public JobStatusPropertySheet(JobStatus pStatus) {
		setButtonAlignment("BOTTOM_RIGHT");
		jobStatus=pStatus;
	}

	public void init() {
		setOKButtonLabel(ResourceManager.getString(this, "okLabel"));

		super.init();

		//instance the pagination arrows, add the listener and change the layout
		btnPrev = new JButton(prevLabel);
		btnNext = new JButton(nextLabel);
		btnHome = new JButton(homeLabel);
		btnEnd = new JButton(endLabel);
		btnPrev.addActionListener(this);
		btnNext.addActionListener(this);
		btnHome.addActionListener(this);
		btnEnd.addActionListener(this);

		JPanel pnlFive=new JPanel(new BorderLayout());
		pnlFive.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));

		JPanel pnlSix=new JPanel(new BorderLayout());
		pnlSix.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));

		JPanel pnlNavPrev = new JPanel();
		JPanel pnlNavNext = new JPanel();

		pnlNavPrev.add(btnHome, BorderLayout.NORTH);
		pnlNavPrev.add(btnPrev, BorderLayout.NORTH);

		pnlNavNext.add(btnNext, BorderLayout.NORTH);
		pnlNavNext.add(btnEnd, BorderLayout.NORTH);

		pnlFive.add(pnlNavPrev, BorderLayout.NORTH);
		pnlSix.add(pnlNavNext, BorderLayout.NORTH);

		// The two arrow panels go into the panel that holds the sheet's own buttons.
		super.getButtonsPnl().add(pnlFive);
		super.getButtonsPnl().add(pnlSix);

		setTitle(getString("frame.title"));

		setIconifiable(false);
		btnCancel.setVisible(false);
		btnPrev.setVisible(true);
		btnNext.setVisible(true);
		btnHome.setVisible(true);
		btnEnd.setVisible(true);

		txtArea = new JTextArea(20,60);
		add(new JScrollPane(txtArea),BorderLayout.CENTER);
		// The page must be set before feedLog, which reads it to pick the text and to build the
		// status line.
		setCurrentPage(1);
		feedLog();
		//if we have only one page, no more pagination.
		if (totalPages==1) {
			btnNext.setEnabled(false);
			btnEnd.setEnabled(false);
		}
		// Page 1 is showing, so Prev and Home start disabled whatever the page count.
		btnPrev.setEnabled(false);
		btnHome.setEnabled(false);

	}

    public int getCurrentPage() {
    	return currentPage;
    }

    public void setCurrentPage(int currentPage) {
    	this.currentPage=currentPage;
    }

    public void setTotalPages(int pages) {
    	this.totalPages=pages;
    }

	/**
	 * Loads the current page of the job status into the text area and
	 * updates the page count shown in the status bar.
	 *
	 * @return always true
	 */
	private boolean feedLog() {
		String statusStr;
		try {
			// Worker.post runs the task off the event thread and returns its result when done,
			// while Swing goes on handling events; the cast relies on run returning the page text.
			statusStr =
			    (String)
			    Worker.post((new Task() {
				   public Object run() {
						String logToDisplay= jobStatus.forDisplay(getCurrentPage());
						try{
							// The page count is fetched before the status text is built, so the
							// text shows the fresh total, e.g. page 2 of 7 gives the status.page
							// string followed by " 2/7".
							setTotalPages(((JobService)StrataClient.getService("Job")).getStatus(jobStatus.getJobID()).getTotalPages());
							String statusText=getString("status.page")+" "+currentPage+"/"+totalPages;
							// state 2: job still running
							if (((JobService)StrataClient.getService("Job")).getStatus(jobStatus.getJobID()).getState()==2) {
								statusText=statusText+"(+) "+getString("status.running")+".";
							}
							setStatusText(statusText);
						} catch (RemoteException re) {
							// A failed service lookup is only logged; the page text is still
							// returned and totalPages keeps its old value.
							Log.error("Error retrieving total number of pages",re);
						} catch (ServiceException se) {
							Log.error("Error retrieving total number of pages",se);
						}
						return logToDisplay;
					}
				}));
			txtArea.setText(statusStr);
			txtArea.setEditable(false);
		} catch (Exception e) {
			// Any failure in the task or in the cast clears the text area and shows a fixed error
			// message in the status bar.
			Log.error(e, "error getting JobStatus Information");
			txtArea.setText("");
			setStatusText("Error getting job status information");
		}
		return true;
	}



	public void actionPerformed(ActionEvent ae) {
		super.actionPerformed(ae);
		Object source= ae.getSource();
		//arrows for pagination to control the boundaries (borders)
		if (source==btnPrev || source==btnHome) {
			// Home and Prev share this branch: with currentPage 4, Prev goes to 3 and Home goes to
			// 1, and reaching page 1 disables both.
			if (getCurrentPage()>1) {
				btnPrev.setEnabled(true);
				int goTo=getCurrentPage()-1;
				if (source==btnHome) {
					goTo=1;
				}
				setCurrentPage(goTo);
				feedLog();
				btnNext.setEnabled(true);
				btnEnd.setEnabled(true);
				if (getCurrentPage()==1) {
					btnPrev.setEnabled(false);
					btnHome.setEnabled(false);
				}
			} else {
				btnPrev.setEnabled(false);
				btnHome.setEnabled(false);
			}
		} else if (source==btnNext || source==btnEnd){
			// With totalPages 5 and currentPage 3, Next goes to 4 and End goes to 5; reaching
			// totalPages disables Next and End.
			if (getCurrentPage()>=1 && getCurrentPage()<totalPages) {
				btnNext.setEnabled(true);
				int goTo=getCurrentPage()+1;
				if (source==btnEnd) {
					goTo=totalPages;
				}
				setCurrentPage(goTo);
				feedLog();
				btnPrev.setEnabled(true);
				btnHome.setEnabled(true);
				if (getCurrentPage()==totalPages) {
					btnNext.setEnabled(false);
					btnEnd.setEnabled(false);
				}
			} else {
				btnNext.setEnabled(false);
				btnEnd.setEnabled(false);
			}
		}
	}

}
