package strata.util;

/**
 * Implemented by objects that can write their structure into an IndentedStringBuffer.
 */
public interface StructureAppender 
{
	//Get generated ID
	Integer getOID();

	/**
	 * Add the structure of this object to a buffer.
	 */
	void appendStructure(IndentedStringBuffer buffer);
	
	void appendCrossReference(String label, StructureAppender to, IndentedStringBuffer buffer);

	String dumpStructure();
}
