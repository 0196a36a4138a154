package strata.pswitch;

/**
 * Checked exception: callers must catch or declare it.
 */
public class ResourceAllocationException extends Exception {
	
	   /**
	    * Construct a new ResourceAllocation exception with default error Message.
	    */
	      public ResourceAllocationException() {
	            super();
	      }
	      
	      public ResourceAllocationException( String errorMessage ) {
	            super(errorMessage);
	                   
	      }

	}
