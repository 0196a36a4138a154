package strata.sa;

import strata.common.bo.PersisterException;
import strata.common.bo.SystemMessage;

public class BulkEditException extends Exception {


        protected Exception nestedException;
        private SystemMessage sysmsg;
	/**
	 * Define a default Exception.
	 */
	public BulkEditException() {
		super();
	}

	/**
	 * Define an Exception from an existing Exception.
	 */
	public BulkEditException(Exception e) {
		super();
		// The nested exception is kept in its own field, not passed as the cause, so getCause()
		// stays null.
		nestedException = e;
	}

	/**
	 * Define an Exception from a text string.
	 */
	public BulkEditException(String msg) {
		super(msg);
	}

	/**
	 * Define an Exception from an existing Exception, and a text string.
	 */
	public BulkEditException(Exception e, String msg) {

		this(msg);
		nestedException = e;
	}

  /**
   * Create an exception with a system message instead of a string.
   */
  public BulkEditException(SystemMessage msg) {
      // msg must be non-null; its text becomes the exception message.
      super(msg.getMessage());
      this.sysmsg = msg;
    }

    /**
     * Construct from a nested exception and use a SystemMessage object instead of a string.
     */
    public BulkEditException(Exception e, SystemMessage msg) {

      this(msg);
      nestedException = e;
    }

    public Exception getNestedException() {

      return nestedException;
    }

    /**
     * Get the SystemMessage if one is available.
     * Without an own message, returns the SystemMessage of a nested BulkEditException or PersisterException.
     */
    public SystemMessage getSystemMessage() {
      // The object's own message wins. Otherwise nested BulkEditExceptions are followed
      // recursively; a nested exception of any other type gives null.
      if (sysmsg == null && getNestedException() != null){
          if (getNestedException() instanceof BulkEditException)
            return ((BulkEditException)getNestedException()).getSystemMessage();
          if (getNestedException() instanceof PersisterException)
            return ((PersisterException)getNestedException()).getSystemMessage();

          return null;
      }
      return sysmsg;
    }
}
