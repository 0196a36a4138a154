/*
 * Checked exception carrying a validation SystemMessage; a null message is replaced by a generic
 * VLD_GEN_EX one when read.
 */
package strata.common.service.report;

import strata.common.bo.SystemMessage;

public class ReportValidationException extends Exception {

    private SystemMessage systemMessage;

    public ReportValidationException(SystemMessage message) {
        systemMessage = message;
    }

    public SystemMessage getSystemMessage() {
        // The default is stored on first call, so later calls return the same object.
        if (systemMessage == null) {
            systemMessage = new SystemMessage("VLD_GEN_EX");
        }
        return systemMessage;
    }
}
