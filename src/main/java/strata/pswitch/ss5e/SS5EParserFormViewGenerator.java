/*
 * Reads a text file line by line and groups the form views it finds by form name. A line with
 * "FORM=" and no double quote opens a new view if it names one of the forms allowed for the parser
 * type. Later lines with "=" become name/value properties of that view until another form opens.
 * The result maps each form name to a list of its views. A form name may appear only once per file
 * unless isMultipleViewsAllowed accepts it, and a second occurrence of any other form aborts
 * parsing.
 */
package strata.pswitch.ss5e;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import strata.common.service.log.Log;
import strata.util.ParserException;
import strata.util.StringUtil;

public class SS5EParserFormViewGenerator implements SS5ESynchConstants
{
	/**
	 * Maps each parser type number to the array of form names it accepts. The constructor fills
	 * keys 0, 1 and 2.
	 */
	private Map parserFormMap = new TreeMap();

	public SS5EParserFormViewGenerator()
	{

		parserFormMap.put(new Integer(0), ANALOG_VERIFY_FORMS);
		parserFormMap.put(new Integer(1), ISDN_VERIFY_FORMS);
		parserFormMap.put(new Integer(2),
				VIRTUAL_STATION_VERIFY_FORMS);
	}

	public Map generateViews(String fileName, int parserType)
			throws IOException, ParserException
	{
		boolean supportedParser = false;

		// Rejects a type not in SUPPORTED_PARSERS before its form list is looked up.
		for (int i = 0; i < SUPPORTED_PARSERS.length; i++)
		{
			if (parserType == SUPPORTED_PARSERS[i])
			{
				supportedParser = true;
				break;
			}
		}

		if (!supportedParser)
		{
			throw new ParserException("Unknown Type of Parser:" + parserType);
		}

		String[] applicableForms = (String[]) parserFormMap.get(new Integer(
				parserType));
		String line = null;

		Map ss5eParserViews = new HashMap();
		InputStreamReader instreamReader = null;
		BufferedReader bufferedReader = null;

		try
		{
			instreamReader = new InputStreamReader(new FileInputStream(fileName));
			bufferedReader = new BufferedReader(instreamReader);

			line = null;

			SS5EParserFormView currentView = null;

			while ((line = bufferedReader.readLine()) != null)
			{
				// A FORM= line that matches none of the listed forms opens nothing, so currentView
				// stays on the earlier view and later property lines still go to it. A FORM= line
				// that contains a quote falls through to the property branch.
				if (line.indexOf("FORM=") != -1 && line.indexOf("\"") == -1)
				{
					for (int i = 0; i < applicableForms.length; i++)
					{
						String verifiedForm = applicableForms[i];

						// A form listed as 1v22 matches FORM=1v22 or FORM=1V22. The match is a
						// substring test, so text after the name is not checked.
						if (line.indexOf("FORM=" + verifiedForm) != -1
								|| line.indexOf("FORM="
										+ verifiedForm.toUpperCase()) != -1)
						{
							// Index 0 only tests whether this form was already seen in the file.
							SS5EParserFormView view = getView(ss5eParserViews,
									verifiedForm, 0);

							if (view != null
									&& !isMultipleViewsAllowed(verifiedForm))
							{
								throw new ParserException(
										"SS5EParserFormViewGenerator: ERROR!!,  more than one view ["
												+ verifiedForm
												+ " detected in File ["
												+ fileName
												+ "]\n. "
												+ "Aborting Parsing. Please contact  your system administrator.");
							}
							else
							{
								// Each occurrence appends a fresh view to the form's list and
								// becomes the target for the following property lines.
								currentView = createParserFormView(
										ss5eParserViews, verifiedForm);

								// The form line itself may carry a TN type and prompt values, so
								// it is parsed before any property lines.
								checkForTNType(line, currentView);

								parseInformationPrompts(line, currentView);

								// Stops at the first listed form that matches, so array order
								// decides when a line would match more than one form.
								break;
							}
						}
					}
				}
				else if (line.indexOf("=") != -1 && currentView != null)
				{
					if (currentView == null)
					{
						Log.info("SS5EParserFormViewGenerator: No View Defined..");
					}
					else
					{

						String name = line
								.substring(0, line.indexOf("="));

						String value = line
								.substring(line.indexOf("=") + 1);

						currentView.addProperty(name, value);
					}
				}
			}
		}
		finally
		{
			// Close failures are swallowed, so they cannot replace an exception thrown while
			// reading.
			try
			{
				if(bufferedReader != null){
					bufferedReader.close();
				}
			}catch(Exception e){}

			try
			{
				if(instreamReader != null){
					instreamReader.close();
				}
			}catch(Exception e){}
		}
		
        return ss5eParserViews;
	}

	/**
	 * Splits the whole line on "=" and keeps the last token that is exactly C or P. For example,
	 * "FORM=1V22,TNTYPE=C" gives the tokens FORM, 1V22,TNTYPE and C, so the value is C. If no
	 * token matches, DSLTN.TNTYPE is still added with a blank value.
	 */
	private void checkForTNType(String line, SS5EParserFormView view)
	{
		if (line.indexOf("TNTYPE") != -1)
		{
			String name = "DSLTN.TNTYPE";
			String value = "";
			StringTokenizer st = new StringTokenizer(line, "=");

			while (st.hasMoreTokens())
			{
				String token = st.nextToken();
				if (token != null && (token.equals("C") || token.equals("P")))
					value = token;
			}

			view.addProperty(name, value);
		}
	}

	/**
	 * For four view types only, takes the line from the first occurrence of a keyword, splits that
	 * text on "=" and stores the second piece under the keyword. Other view types are left
	 * unchanged.
	 */
	protected void parseInformationPrompts(String line,
			SS5EParserFormView view)
	{
		String temp = "";

		if (view.getViewType().equalsIgnoreCase("23V20"))
		{
			try
			{
				if (line.indexOf("STN") != -1)
				{
					temp = line.substring(line.indexOf("STN"));
					String[] split = StringUtil.split(temp, "=");
					view.addProperty("STN", split[1]);
					return;
				}
				else
				{
					Log.info("23V20 does not have STN as part of it NV");
					return;
				}
			}
			catch (RuntimeException exp)
			{
				Log.info(exp);
				return;
			}
		}

		else if (view.getViewType().equalsIgnoreCase("1V22"))
		{
			try
			{
				if (line.indexOf("FEATURE") != -1)
				{
					temp = line.substring(line.indexOf("FEATURE"));
					String[] split = StringUtil.split(temp, "=");
					view.addProperty("FEATURE", split[1]);
					return;
				}
				else
				{
					Log.info("23V20 does not have FEATURE as part of it NV");
					return;
				}
			}
			catch (RuntimeException exp)
			{
				Log.info(exp);
				return;
			}
		}
		else if (view.getViewType().equalsIgnoreCase("23V17"))
		{
			try
			{
				if (line.indexOf("TN") != -1)
				{
					temp = line.substring(line.indexOf("TN"));
					String[] split = StringUtil.split(temp, "=");
					view.addProperty("TN", split[1]);
					return;
				}
				else
				{
					Log.info("23V17 does not have TN as part of its NV");
					return;
				}
			}
			catch (RuntimeException exp)
			{
				Log.info(exp);
				return;
			}
		}
		else if (view.getViewType().equalsIgnoreCase("23V24"))
		{
			try
			{
				if (line.indexOf("MONITORINGTN") != -1)
				{
					temp = line.substring(line.indexOf("MONITORINGTN"));
					String[] split = StringUtil.split(temp, "=");
					view.addProperty("MONITORINGTN", split[1]);
					return;
				}
				else
				{
					Log.info("23V24 does not have MONITORINGTN as part of its NV");
					return;
				}
			}
			catch (RuntimeException exp)
			{
				Log.info(exp);
				return;
			}
		}
	}

	/**
	 * Case-insensitive list of the seven forms that may occur more than once in one file.
	 */
	protected boolean isMultipleViewsAllowed(String form)
	{
		if (form.equalsIgnoreCase("1V22") || (form.equalsIgnoreCase("1V23"))
				|| form.equalsIgnoreCase("1V38")
				|| form.equalsIgnoreCase("1V37")
				|| form.equalsIgnoreCase("1V29")
				|| form.equalsIgnoreCase("23V22")
				|| form.equalsIgnoreCase("23V23"))
		{
			return true;
		}

		return false;
	}
	
	
	
	/**
	 * Returns null when no view of this type exists yet. An index past the end of the list makes
	 * List.get throw.
	 */
	protected SS5EParserFormView getView(Map parserViews, String viewType, int index)
	{
		List views = (List)parserViews.get(viewType);
		if(views == null)
		{
			return null;
		}
		return (SS5EParserFormView)views.get(index);		
	}
	
	/**
	 * Creates the per-type list the first time a type is seen, then appends, so views keep file
	 * order.
	 */
	protected SS5EParserFormView createParserFormView(Map parserViews,String viewType)
	{
        SS5EParserFormView view = new SS5EParserFormView(viewType);
		List views = (List)parserViews.get(viewType);
		if(views == null)
		{
			views = new ArrayList();
			parserViews.put(viewType,views);
		}		
		views.add(view);
		return view;
	}
}
