package strata.common.bo;

/**
 * getKey casts, so the key must stay a CustomerMessageBOKey.
 */
public class CustomerMessage extends BO  {

    static final long serialVersionUID = -654542164054409031L;

    public CustomerMessage () {
        this(new CustomerMessageBOKey()) ;



    }

    public CustomerMessage(CustomerMessageBOKey boKey) {

        setBOKey(boKey) ;
    }

    /**
     * Gets the key for this BO
     *
     * @return Returns a CustomerMessageBOKey
     */
    public CustomerMessageBOKey getKey() {
        return (CustomerMessageBOKey)getBOKey() ;
    }

}
