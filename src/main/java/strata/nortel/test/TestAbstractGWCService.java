package strata.nortel.test;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import strata.test.JTestCase;

/**
 * Base for the OSSGate tests; it locates fixture files and parses them into DOM documents.
 */
public class TestAbstractGWCService extends JTestCase
{


	//***constructor
	public TestAbstractGWCService(String name)
	{
		super(name);
	}
	//****methods
	protected Document createDOC(File fileName) throws Exception
	{
		//**get the factory
		DocumentBuilderFactory dbFac = DocumentBuilderFactory.newInstance();
		//**do not resolve external entities in the parsed files
		dbFac.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbFac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		//**create document builder
		DocumentBuilder dBuild = dbFac.newDocumentBuilder();
		//**open the file with the standard query to compare results to
		Document doc = dBuild.parse(fileName);
		return doc;
	}


	public static final Integer PK_SWITCH = new Integer(TSTDMS_SID);
	/**
	 * Subclasses pass this to FileUtil.getFileRelativeToMarker to find their XML fixtures, so it
	 * must match this class's package path.
	 */
	public static final String MARKER_CLASS = "/strata/nortel/test/TestAbstractGWCService.class";


}
