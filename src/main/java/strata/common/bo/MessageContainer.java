/*
 * Declares adding a SystemMessage and removing messages by reference id.
 */
package strata.common.bo;

public interface MessageContainer {

    SystemMessage addMessage(SystemMessage msg);

    int removeMessages(String referenceId);

}
