/*
 * Shows the user's last login time and time zone in a read-only, word-wrapped text area inside a
 * titled scroll pane. Closing it with the Close button or the window's close control disposes the
 * dialog and then calls session.openMain, so the main window opens only after the banner is
 * dismissed. The constructor makes the dialog visible itself, so callers do not call setVisible.
 */
package strata.c3c.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;

/**
 * Dialog showing the time of the user's last login.
 */
public class LastLoginBanner extends FrameworkDialog {
    private JFrame parent;
    private Session session;
    private String time;
    private JTextArea msgArea; // information text area
    private String lastLoginMessage;
    private JScrollPane scroller;
    private JButton btnClose;
    private String lastLoginTime;

    public LastLoginBanner(JFrame parent, Session session, String time, String timeZone) {
        super(parent, false);
        this.parent = parent;
        this.session = session;
        this.time = time;
        
        this.setIconImage(parent.getIconImage());
        this.setTitle(getString("title"));
        
        // time and timeZone are passed to ResourceManager as the two format arguments of the
        // localized message.
        lastLoginMessage = ResourceManager.getString(this, "lastLoginMessage", new Object[] {time, timeZone});
 
        JPanel panelMessage = new JPanel(new BorderLayout());        
        msgArea = new JTextArea();
        msgArea.setText(lastLoginMessage);
        msgArea.setLineWrap(true);
        msgArea.setEditable(false);
        msgArea.setWrapStyleWord(true);
        msgArea.setBorder(new EmptyBorder(3, 3, 3, 3));
        scroller = new JScrollPane(msgArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // The fixed preferred size of 600 by 150 makes longer messages scroll instead of growing
        // the dialog.
        scroller.setPreferredSize(new Dimension(600, 150));
        panelMessage.add(scroller, BorderLayout.CENTER);
        panelMessage.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), getString("titleBorder")));

        JPanel panelButton = new JPanel();
        btnClose = new JButton(getString("btnClose"));
        // Both close paths do the same two steps: dispose the dialog, then open the main window.
        btnClose.addActionListener(e-> {
            this.dispose();
            session.openMain();
        });
        panelButton.add(btnClose);
     
        this.add(panelMessage, BorderLayout.CENTER);
        this.add(panelButton, BorderLayout.SOUTH);
        
        this.pack();
        this.setLocationRelativeTo(parent);
        this.setVisible(true);
        this.setResizable(false);
        
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent windowEvent) {
                dispose();
                session.openMain();
            }  
        });
    }
    
    private String getString(String key) {
        return ResourceManager.getString(this, key);
    }
    
    /**
     * Parses a two-digit month/day/year with 24-hour time and reformats it as the full month name,
     * day, four-digit year and 12-hour time with an AM/PM marker. On a ParseException it logs the
     * error and returns whatever lastLoginTime held before, which is null if no earlier call
     * succeeded.
     */
    private String convertLastLoginTime(String strTime) {
        SimpleDateFormat formatter;
        try {
            Date date = new SimpleDateFormat("MM/dd/yy HH:mm:ss").parse(strTime);
            formatter = new SimpleDateFormat("MMMMM dd, yyyy hh:mm:ss aa");
            lastLoginTime = formatter.format(date);
        } catch (ParseException e) {
            Log.error(e, "Can not convert Last Login Time");
        }        
        return lastLoginTime;
    }
}
