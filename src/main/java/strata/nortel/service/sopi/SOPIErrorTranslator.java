package strata.nortel.service.sopi;

import strata.common.service.message.MessageService;
import strata.common.service.message.ProvMessage;
import strata.common.service.log.Log;
import strata.common.service.session.Session;
import strata.nortel.service.opi.ProvisioningExceptionTranslator;

/**
 * Chooses the message code reported for a fault of the session server: the server's own error
 * code when a provisioning message is defined for it, otherwise the caller's default code.
 */
public class SOPIErrorTranslator
{
	public static String getMessageCode(Object errorCode, String defaultCode)
	{
		if (errorCode == null || errorCode.toString().length() == 0)
			return defaultCode;
		try {
			MessageService messageService = ProvisioningExceptionTranslator.getMessageService();
			if (messageService != null) {
				String locale = Session.getCurrentIdentity() == null ? null : Session.getCurrentIdentity().getLocale();
				ProvMessage message = messageService.getProvMessage(locale, errorCode.toString());
				if (message != null)
					return errorCode.toString();
			}
		}
		catch (Exception e) {
			Log.error(e, "Error looking up the message for SOPI error " + errorCode);
		}
		return defaultCode;
	}
}
