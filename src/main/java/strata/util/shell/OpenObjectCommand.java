/*
 * Opens the station behind the last shell result. It reads the result's id and type, builds a
 * station query limited to the current switch, and calls the StationAdmin service. One match opens
 * the station editor directly, several bring up a selection dialog first, and no match returns a
 * "nothing to open" message. The command's own arguments are ignored.
 */
package strata.util.shell;

import strata.c3c.gui.Framework;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.StationAdminService;
import strata.common.service.sa.StationFindCriteria;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.sa.StationUtil;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * OpenObjectCommand is a command which can be used to open one of the objects which results
 * from calling another command.
 */

public class OpenObjectCommand extends ShellCommand {
    CommandResult result;
    Integer pkSwitch;
    /**
     * The message is looked up each time an instance is built.
     */
    String NOTHING_TO_OPEN = ResourceManager.getString(OpenObjectCommand.class, "nothingToOpenMsg");
    CommandResult nothingResult = new CommandResult(NOTHING_TO_OPEN, null, null);

    /**
     * OpenObjectCommand Constructor
     */
    public OpenObjectCommand(CommandResult result, Integer pkSwitch, String[] args) {
        // Marks the command as local, so C3CShell runs it in this process.
        this.isLocal = true;
        this.result = result;
        this.pkSwitch = pkSwitch;
    }

    /**
     * run
     *
     * @return CommandResult
     */
    public CommandResult run() {
        // A missing earlier result, or one without an id, falls through to the nothing result at
        // the end.
        if ((result != null) && !StringUtil.isEmpty(result.getId())) {
            StationFindCriteria criteria = new StationFindCriteria();
            criteria.setPkSwitch(pkSwitch);

            String id = result.getId();

            // An id made only of spaces has nothing to search for.
            if (StringUtil.isEmpty(id.trim())) {
                return nothingResult;
            }

            String type = result.getType();

            if (StringUtil.isEmpty(type)) {
                return nothingResult;
            }

            // A type other than DN or LEN adds no filter, so the query then matches by switch
            // alone.
            if (CommandResult.DN.equals(type)) {
                criteria.setDN(id.trim());
                criteria.setIsSecondary(true);
            } else if (CommandResult.LEN.equals(type)) {
                // A LEN is reformatted through the OE_TYPE property type. If formatting fails, there
                // is nothing to open.
                id = formatLen(id);

                if (id == null) {
                    return nothingResult;
                }

                criteria.setTerminal(id);
            }

            RowDataStore store = null;

            try {
                StationAdminService service = (StationAdminService) StrataClient
                        .getService("StationAdmin");

                store = service.queryStations(criteria);

                int stationCount = store.countRows();

                // Returning null makes C3CShell print nothing once the editor has opened.
                if (stationCount == 1) {
                    StationUtil.showStationEditor(store, 0, null, false);

                    return null;
                } else if (stationCount > 1) {
                    // Clears the busy state while the modal dialog is open and sets it again
                    // afterwards, because C3CShell marked the window busy before running the
                    // command.
                    Framework.getC3C().setWindowBusy(false);

                    Integer selRow = StationUtil.showStationSelectionDialog(store);

                    if (selRow != null) {
                        StationUtil.showStationEditor(store, selRow, null, false);
                    }

                    Framework.getC3C().setWindowBusy(true);

                    return null;
                } else {
                    return nothingResult;
                }
            } catch (Exception e) {
                // Any failure is only logged, and the null return prints nothing in the shell.
                Log.error(e, "Error during OpenObjectCommand");
            }

            return null;
        }

        return nothingResult;
    }

    /**
     * formatLen
     *
     * @return String
     */
    private String formatLen(String code) {
        // Returns null instead of throwing when the value cannot be formatted, and run treats that
        // as nothing to open.
        PropertyType pt = PropertyTypeManager.getType(4, "OE_TYPE");

        try {
            code = pt.formatValue(code, null);
        } catch (PropertyTypeException e) {
            code = null;
        }

        return code;
    }
}
