package strata.util.shell;

import bsh.util.JConsole;
import java.awt.Dimension;
import java.awt.Font;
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
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.User;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.SgToolBar;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.util.NumberUtil;

/**
 * C3CShellToolPanel is the initial panel that gets displayed when the user
 * starts the C3C Shell. It provides all the basics for running C3CShell.
 */

public class C3CShellToolPanel extends FrameworkPanel implements ActionListener {
    PropTypeComboBox cboSwitch;
    JButton btnStart;
    SgToolBar toolbar;
    CaptureAction captureAction;
    JToggleButton btnCapture;
    PrintAction printAction;
    StartSessionListener startSessionListener;
    FileWriter captureFile;
    C3CShell c3cShell;
    File file;
    JPanel pnl;
    String baseTitle;

    /**
     * Initialize this class
     */
    public void init() {
        // The unmodified title is kept in baseTitle. The session listener appends the switch name
        // to the current title.
        baseTitle = getProxy().getTitle();

        add("North", createToolBar());

        pnl = new JPanel(new GridBagLayout());
        pnl.setPreferredSize(new Dimension(600, 400));
        add("Center", pnl);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(4, 4, 4, 4);

        JLabel lblSwitch = new JLabel();
        register("lblSwitch", lblSwitch);
        pnl.add(lblSwitch, gbc);

        String mapSwitchContext = null;
        // Administrators and service providers get a null context and see every switch. Other
        // users see only the switches tied to their user key.
        if (StrataClient.isSystemAdministrator() || StrataClient.isServiceProvider()) {
            mapSwitchContext = null;
        }else {
            mapSwitchContext = ((User) StrataClient.getIdentity()).getPkUser().toString();
        }

        cboSwitch = new PropTypeComboBox(4,
                "MAP_SWITCHES", true, mapSwitchContext);
        // Only column 1 is visible. The session listener also uses column 1 as the switch name in
        // the title.
        cboSwitch.setColumnWidths(new int[] {0, 150, 0});
        cboSwitch.addActionListener(this);
        gbc.gridx = 1;
        gbc.gridwidth = 2;

        pnl.add(cboSwitch, gbc);

        gbc.gridx = 0;
        gbc.gridy++;
        gbc.gridwidth = 3;
        gbc.anchor = GridBagConstraints.CENTER;
        btnStart = new JButton();
        register("btnStart", btnStart);
        btnStart.setDefaultCapable(false);
        // Start stays disabled until a switch is selected.
        btnStart.setEnabled(false);
        pnl.add(btnStart, gbc);

        startSessionListener = new StartSessionListener();
        btnStart.addActionListener(startSessionListener);

        // When only one switch is offered, the selection event is simulated so Start is enabled
        // without user action.
        if (cboSwitch.getItemCount() == 1) {
            actionPerformed(new ActionEvent(cboSwitch, ActionEvent.ACTION_PERFORMED, ""));
        }

        setDefaultComponent(cboSwitch);
    }

    /**
     * createToolBar
     *
     * @return JToolBar
     */
    private JToolBar createToolBar() {
        if (toolbar == null) {
            toolbar = new SgToolBar();
        }

        //Capture Action
        captureAction = new CaptureAction();
        register("captureAction", captureAction);
        // The capture action is placed at toolbar index 1, and its button is kept so it can be
        // enabled once a session starts.
        btnCapture = (JToggleButton) toolbar.add(captureAction, 1);
        captureAction.setEnabled(false);

        //Print Action
        printAction = new PrintAction();
        register("printScreenAction", printAction);
        toolbar.add(printAction);
        printAction.setEnabled(false);

        return toolbar;
    }

    /**
     * Called when this panel is destroyed.
     */
    public void destroy() {
        super.destroy();

        if (startSessionListener != null) {
            btnStart.removeActionListener(startSessionListener);
        }

        startSessionListener = null;

        captureAction = null;
        printAction = null;

        // Ending the capture closes the capture file when the panel goes away.
        if ((c3cShell != null) && c3cShell.isCapturing()) {
            c3cShell.endCapturing();
        }
    }

    /**
     * ActionPerformed method for this panel.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == cboSwitch) {
            // View-only users can pick a switch but never start a session.
            if ((cboSwitch.getSelectedItem() != null) && !isViewOnly()) {
                btnStart.setEnabled(true);
            } else {
                btnStart.setEnabled(false);
            }
        }
    }

    /**
     * StartSessionListener
     *
     * ActionListener for starting the actual C3CShell
     */
    class StartSessionListener implements ActionListener {
        /**
         * actionPerformed
         *
         */
        public void actionPerformed(ActionEvent event) {
            // The switch selection panel is hidden and the console is added to the Center area.
            pnl.setVisible(false);

            setTitle(getTitle() + ": " + cboSwitch.getSelectedValue(1));

            JConsole console = new JConsole();
            add("Center", console);

            // Passing this panel lets the shell show busy and status messages. The error stream is
            // null.
            c3cShell = new C3CShell(C3CShellToolPanel.this, console, console.getInputStream(),
                    console.getOut(), null);
            // The shell's commands are aimed at the switch whose key is selected.
            c3cShell.pkSwitch = NumberUtil.getInteger(cboSwitch.getKeyValue());
            // The shell gets its own thread because run blocks on console input until exit.
            new Thread(c3cShell).start();
            console.requestFocus();
            btnCapture.setEnabled(true);
        }
    }

    /**
     * CaptureAction
     *
     * Action for starting and stopping the effort of capturing the
     * C3Shell to a file.
     */
    class CaptureAction extends AbstractAction {
        /**
         * actionPerformed
         *
         */
        public void actionPerformed(ActionEvent event) {
            //If we are currently capturing then stop current
            //capture file and disable print functionality
            if (c3cShell.isCapturing()) {
                c3cShell.endCapturing();
                printAction.setEnabled(false);

                return;
            }

            //Prompt the user for a file to write to
            captureFile = null;

            // The dialog's return value is not checked. Only the selected file decides whether
            // capture starts.
            JFileChooser fc = new JFileChooser();
            fc.showOpenDialog(null);

            try {
                file = fc.getSelectedFile();
                //No file chosen, nothing to capture to
                if (file == null) {
                    return;
                }
                // FileWriter replaces any existing content of the chosen file.
                captureFile = new FileWriter(file);
                c3cShell.beginCapturing(captureFile);
                printAction.setEnabled(true);
            } catch (IOException ioe) {
                Log.error(ioe, "C3CE00116-Error opening Capture File: " +
                    fc.getSelectedFile().getName());
            }
        }
    }

    /**
     * PrintAction
     *
     * Action for printing the capture file.
     */
    class PrintAction extends AbstractAction {
        /**
         * actionPerformed
         *
         */
        public void actionPerformed(ActionEvent event) {
            PrinterJob pjob = PrinterJob.getPrinterJob();
            PageFormat pf = pjob.defaultPage();
            pf.setOrientation(PageFormat.LANDSCAPE);

            pjob.setPrintable(new Printable() {
                    public int print(Graphics g, PageFormat _pf, int pageIndex) {
                        // printText places one line every 12 points, the title first. Each page
                        // shows as many whole lines as fit.
                        Graphics2D g2d = (Graphics2D) g;
                        int descent = g2d.getFontMetrics(new Font("Monospaced", Font.PLAIN, 12)).getDescent();
                        int linesPerPage = Math.max(1, (int) ((_pf.getImageableHeight() - descent) / 12));
                        // Moves the origin to the printable area so text is not cut off by the
                        // page margins.
                        g2d.translate(_pf.getImageableX(), _pf.getImageableY());
                        if (printText(g2d, file, pageIndex * linesPerPage, linesPerPage) <= pageIndex * linesPerPage) {
                            return NO_SUCH_PAGE;
                        }

                        return PAGE_EXISTS;
                    }
                });

            if (pjob.printDialog()) {
                try {
                    pjob.print();
                } catch (PrinterException pe) {
                    Log.error(pe, "C3CE00117-Error printing screen");
                }
            }
        }
    }

    /**
     * Prints the lines from firstLine on, at most lineCount of them, to the page; the title is
     * line 0. Returns the number of lines, the title included.
     */
    private int printText(Graphics2D g2d, File fileToPrint, int firstLine, int lineCount) {
        String title = "C3CShell Capture File Dump" + System.getProperty("line.separator");
        int xo = 0;
        int yo = -12 * firstLine;
        int lines = 1;

        Font font = new Font("Monospaced", Font.PLAIN, 12);
        // Lines are 12 points apart, and the first baseline is at 12. For example, the title sits
        // at y=12, the first file line at 24, and line n at 12*(n+1) + yo, where yo lifts a later
        // page's first line to the top.
        int y = font.getSize();

        g2d.setFont(font);
        if (firstLine == 0) {
            g2d.drawString(new String(title), xo, y + yo);
        }
        y += font.getSize();

        //Print the File
        BufferedReader br = null;

        try {
            br = new BufferedReader(new FileReader(fileToPrint));
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
            return lines;
        }

        String str = "";

        try {
            while ((str = br.readLine()) != null) {
                if (str.length() > 0 && lines >= firstLine && lines < firstLine + lineCount) {
                    g2d.drawString(str, xo, y + yo);
                }
                lines++;

                // Empty lines still advance y, so blank lines in the file appear as blank lines on
                // paper.
                y += font.getSize();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            try {
                br.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return lines;
    }
}
