/*
 * Shows a non-modal-looking dialog with the branded security warning and holds the login flow
 * until the user ticks a confirmation box. Continue then disposes the dialog and calls
 * session.finishConfirm(), which opens the last-login step. Exit, or closing the window, calls
 * StrataClient.shutdown() instead. The constructor builds, packs, centres and shows the dialog
 * itself, so creating it is enough to display it.
 */
package strata.c3c.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import strata.common.service.StrataClient;
import strata.common.service.resource.ResourceManager;

public class SecurityWarningBanner extends FrameworkDialog
{
	private JTextArea msgArea;
	private JCheckBox cbxConfirm;
	private JLabel lblConfirm;
	private JButton btnContinue;
	private JButton btnExit;
	private JScrollPane scroller;
	private JFrame parent;
	private Session session;

	private String getString(String key)
	{
		return (ResourceManager.getString(this, key));
	}

	public SecurityWarningBanner(final JFrame parent, final Session session)
	{
		super(parent, false);
		// parent must not be null, because its icon image is read here before anything else.
		setIconImage(parent.getIconImage());
		setTitle(getString("title"));
		this.parent = parent;
		this.session = session;

		JPanel pnlMessage = new JPanel(new BorderLayout()); // panel holding the warning message
		String securityWarning = ResourceManager.getBrandedString("securityWarning");
		msgArea = new JTextArea(C3C.getWaringSecurity(securityWarning));
		msgArea.setLineWrap(true);
		msgArea.setEditable(false);
		msgArea.setWrapStyleWord(true);
		msgArea.setBorder(new EmptyBorder(3, 3, 3, 3));

		// set text scroll pane
		scroller = new JScrollPane(msgArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scroller.setPreferredSize(new Dimension(400, 100));
		pnlMessage.add(scroller, BorderLayout.CENTER);
		pnlMessage.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), getString("titleBorder")));// this
																															// is
																															// border
																															// title

		// set the panel with a checkbox and JLabel
		JPanel panelConfirm = new JPanel();
		cbxConfirm = new JCheckBox();
		// Keeps Continue in step with the checkbox: ticking enables it and unticking disables it
		// again, so Continue works only while the box is ticked.
		cbxConfirm.addActionListener(e -> {

			if (cbxConfirm.isSelected())
			{
				btnContinue.setEnabled(true);
			}
			else
			{
				btnContinue.setEnabled(false);
			}

		});
		lblConfirm = new JLabel(getString("confirmMessage"));
		panelConfirm.add(cbxConfirm);
		panelConfirm.add(lblConfirm);

		JPanel panelButton = new JPanel();
		btnContinue = new JButton(getString("btnContinue"));

		// continue button
		btnContinue.addActionListener(e -> {
			// The banner is disposed before finishConfirm() so it is gone when the session opens
			// the last-login dialog.
			dispose();
			session.finishConfirm();
		});
		// Continue starts disabled, so the checkbox listener above is the only way to enable it.
		btnContinue.setEnabled(false);

		btnExit = new JButton(getString("btnExit"));
		// Exit ends the whole client rather than returning to the login screen.
		btnExit.addActionListener(e -> StrataClient.shutdown());
		panelButton.add(btnContinue);
		panelButton.add(btnExit);

		JPanel pnlSouth = new JPanel(new BorderLayout());
		pnlSouth.add(panelConfirm, BorderLayout.CENTER);
		pnlSouth.add(panelButton, BorderLayout.SOUTH);

		add(pnlMessage, BorderLayout.CENTER);
		add(pnlSouth, BorderLayout.SOUTH);
		// The minimum size stops pack() from shrinking the dialog below 500 by 200.
		setMinimumSize(new Dimension(500, 200));
		this.pack();
		this.setLocationRelativeTo(parent); // set it relative to parent so it will be shown in the center of parent
		// frame
		setVisible(true);
		// Closing the window also shuts the client down, so the banner cannot be dismissed without
		// the user choosing one of the two paths.
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent windowEvent)
			{
				StrataClient.shutdown();
			}
		});

	}
}
