/*
 * Key for PublishedMessage, holding a single message identifier that stays null when built with
 * the no-argument constructor.
 */
package strata.common.bo;

public class PublishedMessageBOKey extends BOKey {

    
    static final long serialVersionUID = -1464694676730061482L;
    public Integer pkMessage;

    public PublishedMessageBOKey() {
    }
    
    public PublishedMessageBOKey(Integer pkMessage) {
        this.pkMessage = pkMessage;
    }
    
    public Integer getPKMessage() {
        return pkMessage;
    }
}
