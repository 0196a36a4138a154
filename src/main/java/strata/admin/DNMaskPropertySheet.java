/*
 * Collects either one originating DN or a start-to-end DN range, builds DNMask objects from the
 * input and hands each one to the owning CustomerPropertySheet through updateMaskedDNsList. init()
 * must run before the other methods, because it creates the combo box, fields and labels that
 * setViewOnly(), save() and the combo listener use. Choosing a mask type in the combo box shows or
 * hides the end field. save() checks the text and either adds one mask at once or generates a
 * range on a background worker, which refreshes the owner's mask table when it is done. The sheet
 * always reports that it has no changes.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.DNMask;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JNumberTextField;
import strata.common.gui.PropTypeComboBox;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.OldSwingWorker;

import uk.co.westhawk.tablelayout.TableLayout;

public class DNMaskPropertySheet extends PropertySheet
{
    //~ Instance variables -------------------------------------------------------------

    JLabel lblStart;
    JLabel lblMaskType;
    JLabel lblEnd;

    /**
     * Both DN fields accept at most 15 characters (set in init), so any 15-digit value fits in a
     * long when save() parses it; they stay hidden until the combo box fires.
     */
    JNumberTextField txfOrigDN;
    JNumberTextField txfEndDN;

    /**
     * Owner that receives every built mask and is told to refresh its table; when it is null,
     * save() builds nothing and just closes the sheet.
     */
    CustomerPropertySheet notifyObject;
    PropTypeComboBox cboChoice;
    ComboActionListener comboActionListener;

    /**
     * Created lazily and cached by getAdapter(), so destroy() passes the same instance on every
     * call.
     */
    private Adapter adapter = null;

    //~ Methods ------------------------------------------------------------------------
    //This method is overriden because not all the fields are needed for editing.
    @Override
    public void setViewOnly()
    {
        // Only the three inputs are disabled; the labels are left as they are and the superclass
        // version is not called.
        txfOrigDN.setEnabled(false);
        txfEndDN.setEnabled(false);
        cboChoice.setEnabled(false);
    }

    //--------------------------------------------------------------
    // Constructor : DNMaskPropertySheet()
    //--------------------------------------------------------------
    public DNMaskPropertySheet(CustomerPropertySheet objToNotify)
    {
        this.notifyObject = objToNotify;
        // The constructor builds no widgets; every component field stays null until init() runs.
        setButtonAlignment("BOTTOM_RIGHT");
    }

    @Override
    public void destroy()
    {
        if (notifyObject != null)
        {
            // Detaches this sheet's adapter from the owner; with no owner there is nothing to
            // detach.
            notifyObject.removeChild(getAdapter(this));
        }
    }

    //~ Methods ------------------------------------------------------------------------

    @Override
    public void init()
    {
        super.init();
        showApply(false);
        showStatusBar(false);

        JPanel pnlCenter = new JPanel(new BorderLayout());

        txfOrigDN = new JNumberTextField(15);
        txfOrigDN.setMaxCharacters(15);
        // The start field and both range labels begin hidden; ComboActionListener reveals them
        // once a mask type is picked.
        txfOrigDN.setVisible(false);

        txfEndDN = new JNumberTextField(15);
        txfEndDN.setMaxCharacters(15);
        txfEndDN.setVisible(false);

        lblStart = new JLabel();
        lblStart.setVisible(false);
        register("lblStart", lblStart);

        lblEnd = new JLabel();
        lblEnd.setVisible(false);
        register("lblEnd", lblEnd);

        lblMaskType = new JLabel();
        register("lblMaskType", lblMaskType);

        cboChoice = new PropTypeComboBox(1, "MASK_CHC");
        cboChoice.setColumnWidths(new int[]
                {
                    200
                });

        // Every selection change reruns the show/hide logic in ComboActionListener.
        comboActionListener = new ComboActionListener();
        cboChoice.addActionListener(comboActionListener);

        TableLayout table = new TableLayout();
        table.columnSpacing(4);
        table.rowSpacing(5);
        JPanel userEntry = new JPanel(table);

        // The first two numbers place each component, with labels at 0 and inputs at 1, and the
        // second number stepping the rows for mask type, start DN and end DN.
        userEntry.add("0 0 hHwWl", lblMaskType);
        userEntry.add("1 0 lhH", cboChoice);
        userEntry.add("0 1 hHwWl", lblStart);
        userEntry.add("1 1 hHl", txfOrigDN);
        userEntry.add("0 2 lhHwW", lblEnd);
        userEntry.add("1 2 hHl", txfEndDN);

        JPanel north = new JPanel(new BorderLayout());

        // Placing the grid in the NORTH of another BorderLayout keeps it at its preferred height
        // at the top instead of stretching it.
        north.add(userEntry, BorderLayout.NORTH);
        pnlCenter.add(north, BorderLayout.CENTER);
        add(getEmptyBorderPanel(pnlCenter), BorderLayout.CENTER);
    }

    @Override
    public void addNotify()
    {
        super.addNotify();

        // The root pane exists only once the sheet is inside a window, which is why this runs in
        // addNotify; making OK the default lets Enter trigger it.
        if (this.getRootPane() != null) //Make ok default
        {
            this.getRootPane().setDefaultButton(btnOK);
            btnOK.requestFocus();
        }
    }

    class MyActionListener
            implements ActionListener
    {
        //~ Methods --------------------------------------------------------------------

        @Override
        public void actionPerformed(ActionEvent ae)
        {
            save();
        }
    }

    //Inner class Adapter
    public class Adapter
            extends GUIAdapter
    {
        //~ Constructors -----------------------------------------------------------------

        public Adapter(DNMaskPropertySheet dmps)
        {
            super(dmps);
        }
    }

    //Retrieve the adapter for this property sheet
    public Adapter getAdapter(DNMaskPropertySheet dmps)
    {
        // The argument is used only on the first call; later calls return the cached adapter
        // whatever is passed.
        if (adapter != null)
        {
            return adapter;
        }

        adapter = new Adapter(dmps);
        return adapter;
    }

    @Override
    public void saveChanges()
    {
        // Saving goes through save(), which also closes the sheet when no check fails.
        save();
    }

    @Override
    public String getChangedItemString()
    {
        return "DNMask";
    }

    @Override
    public boolean isChanged()
    {
        // Always reports no pending changes; masks reach the owner only when save() runs.
        return false;
    }

    public void save()
    {
        try
        {
            // With no owner, or with a combo key that is not a String, nothing is checked or built
            // and the sheet still closes below.
            if (notifyObject != null)
            {
                Object o = cboChoice.getKeyValue();
                if (o instanceof String)
                {
                    String s = (String) o;

                    // The match ignores case; every other String key is treated as a range.
                    if (s.equalsIgnoreCase("SINGLE ORIGINATING DN"))
                    {
                        //Check that field is populated
                        if ((txfOrigDN.getText() == null) || (txfOrigDN.getText().equals("")))
                        {
                            // Each failed check shows a system message and returns before the
                            // close at the end, leaving the sheet open for correction.
                            Display.message(new SystemMessage("MASK_1"));
                            return;
                        }

                        DNMask thisMask = new DNMask();
                        thisMask.getKey().maskedDN = txfOrigDN.getText();
                        notifyObject.updateMaskedDNsList(thisMask);
                    }
                    else
                    {
                        //Check that fields are populated
                        if ((txfOrigDN.getText() == null) ||
                            (txfEndDN.getText() == null) ||
                            (txfOrigDN.getText().equals("")) ||
                            (txfEndDN.getText().equals("")))
                        {
                            Display.message(new SystemMessage("MASK_2"));
                            return;
                        }

                        //Make sure starting DN is not greater than ending DN
                        Long start = new Long(txfOrigDN.getText());
                        // Non-numeric text makes the Long constructor throw NumberFormatException,
                        // which the outer catch logs; the sheet then stays open.
                        Long end = new Long(txfEndDN.getText());

                        if (start > end)
                        {
                            Display.message(new SystemMessage("MASK_3"));
                            return;
                        }

                        //Make sure lengths match
                        if (start.toString().length() != end.toString().length())
                        {
                            // Lengths are compared after parsing, so leading zeros do not count:
                            // 0123 and 0456 both give length 3 and pass, while 999 and 1000 (3
                            // against 4) are rejected.
                            Display.message(new SystemMessage("MASK_4"));
                            return;
                        }

                        //Make sure range is no greater than 1,000 numbers
                        if ((end - start) > 1000)
                        {
                            // A span of exactly 1000 is still accepted; a span of 1001 or more
                            // shows this message.
                            Display.message(new SystemMessage("MASK_5"));
                            return;
                        }

                        final Long startDN = start;
                        final Long endDN = end;
                        // Width comes from the start text as typed: start 0120 and end 0125 give
                        // width 4 and format %04d, so the masks run 0120 through 0125.
                        final int width = txfOrigDN.getText().length();

                        //Do this in background, it may take a while..
                        OldSwingWorker worker =
                                new OldSwingWorker()
                                {
                                    // construct() runs off the event thread and calls the owner
                                    // once per DN; the owner's table is not refreshed until
                                    // finished().
                                    @Override
                                    public Object construct()
                                    {
                                        // Both ends are included, so 5000 to 6000 passes the span
                                        // check and adds 1001 masks. Masks are padded with zeros
                                        // to the typed start width, so leading zeros are kept.
                                        for (long dd = startDN; dd <= endDN; dd++)
                                        {
                                            Long someDN = new Long(dd);

                                            DNMask dnMask = new DNMask();
                                            dnMask.getKey().maskedDN = String.format("%0" + width + "d", someDN);
                                            notifyObject.updateMaskedDNsList(dnMask);
                                        }
                                        return null;
                                    }

                                    @Override
                                    public void finished()
                                    {
                                        get();
                                        // Refreshes the owner's table once, after every mask in
                                        // the range has been added.
                                        notifyObject.maskTableRefresh();
                                    }
                                };
                        // start() returns at once, so the sheet closes below while masks may still
                        // be generating.
                        worker.start();
                    }
                }
            }

            // Reached on success and when nothing was built; failed checks returned earlier.
            getProxy().setClosed(true);
            clearStatusBar();
        }
        catch (Exception e)
        {
            // Any exception, including a parse failure, is logged here and the sheet is left open.
            Log.error(e, "C3CE00020-Exception saving DNMask Information");
            clearStatusBar();
        }
    } //end save

    private class ComboActionListener
            implements ActionListener
    {
        //~ Methods --------------------------------------------------------------------

        @Override
        public void actionPerformed(ActionEvent ae)
        {
            // A key that is not a String leaves the visibility unchanged.
            Object o = cboChoice.getKeyValue();
            if (o instanceof String)
            {
                String s = (String) o;

                // For a range, both fields are shown and the start label takes the lblStart1
                // resource text.
                if (!s.equalsIgnoreCase("SINGLE ORIGINATING DN"))
                {
                    txfOrigDN.setVisible(true);
                    lblStart.setVisible(true);
                    lblStart.setText(ResourceManager.getString(DNMaskPropertySheet.class, "lblStart1"));
                    lblEnd.setVisible(true);
                    txfEndDN.setVisible(true);
                }
                else
                {
                    // For a single DN, only the start field is shown, with lblStart2 text; the end
                    // field is hidden, and save() ignores it in this mode.
                    txfOrigDN.setVisible(true);
                    lblStart.setVisible(true);
                    lblStart.setText(ResourceManager.getString(DNMaskPropertySheet.class, "lblStart2"));
                    lblEnd.setVisible(false);
                    txfEndDN.setVisible(false);
                }
            }
        }
    }
}
