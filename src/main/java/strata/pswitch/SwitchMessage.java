package strata.pswitch;

/**
 * The interface for all messages to a Switch like Command and Response
 * objects.
 */
public interface SwitchMessage  {

	
}
