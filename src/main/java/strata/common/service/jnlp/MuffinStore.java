/*
 * Static front end to the JNLP persistence store, each call handing off to the single
 * MuffinStoreHandler instance. Overloads taking a URL pass it through as given, while those taking
 * a String name have the handler resolve the name against the application's codebase first. Text
 * and properties helpers wrap reading and writing a whole entry, creating it on save when it is
 * absent. The handler, and with it the service lookup, is made on the first call to any method
 * here.
 */
package strata.common.service.jnlp;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

public class MuffinStore
{
	/**
	 * Unlike the other members this is an instance method, so it needs a MuffinStore object.
	 */
	public void setTag(URL url, int tag) throws java.net.MalformedURLException, java.io.IOException {
		MuffinStoreHandler.getHandler().setTag(url, tag);
	}

	/**
	 * Throws FileNotFoundException when the URL has no stored entry, per the PersistenceService
	 * contract.
	 */
	public static FileContents get(URL url)
		throws MalformedURLException, FileNotFoundException, IOException
	{
		return MuffinStoreHandler.getHandler().get(url);
	}

	public static FileContents get(String name)
		throws MalformedURLException, FileNotFoundException, IOException
	{
		return MuffinStoreHandler.getHandler().get(name);
	}

	/**
	 * Codebase read once when the handler was built.
	 */
	public static URL getCodeBase() {
		return MuffinStoreHandler.getHandler().getCodeBase();
	}

	/**
	 * Lists the entries stored under the codebase itself.
	 */
	public static String[] getNames()
		throws MalformedURLException, IOException
	{
		return MuffinStoreHandler.getHandler().getNames();
	}

	public static String[] getNames(URL url)
		throws MalformedURLException, IOException
	{
		return MuffinStoreHandler.getHandler().getNames(url);
	}

	public static String[] getNames(String name)
		throws MalformedURLException, IOException
	{
		return MuffinStoreHandler.getHandler().getNames(name);
	}

	public static int getTag(URL url)
		throws MalformedURLException, IOException
	{
		return MuffinStoreHandler.getHandler().getTag(url);
	}


	/**
	 * Returns the maximum size the store actually granted, which may differ from maxSize.
	 */
	public static long create(URL url, long maxSize) throws MalformedURLException, IOException {
		return MuffinStoreHandler.getHandler().create(url, maxSize);
	}

	public static long create(String name, long maxSize) throws MalformedURLException, IOException {
		return MuffinStoreHandler.getHandler().create(name, maxSize);
	}

	public static void delete(URL url) throws MalformedURLException, IOException {
		MuffinStoreHandler.getHandler().delete(url);
	}

	public static void delete(String name) throws MalformedURLException, IOException {
		MuffinStoreHandler.getHandler().delete(name);
	}

	public static boolean exists(URL url) throws MalformedURLException, IOException {
		return MuffinStoreHandler.getHandler().exists(url);
	}

	public static boolean exists(String name) throws MalformedURLException, IOException {
		return MuffinStoreHandler.getHandler().exists(name);
	}

	/**
	 * The entry must already exist; get raises FileNotFoundException otherwise.
	 */
	public static Properties loadProperties(String name) throws MalformedURLException, FileNotFoundException, IOException {
		return MuffinStoreHandler.getHandler().loadProperties(name);
	}

	public static String loadText(String name) throws MalformedURLException, FileNotFoundException, IOException {
		return MuffinStoreHandler.getHandler().loadText(name);
	}


	/**
	 * Uses the handler's default size limit of 2056 when the entry is created.
	 */
	public static void saveProperties(String name, Properties prop) throws MalformedURLException, FileNotFoundException, IOException {
		MuffinStoreHandler.getHandler().saveProperties(name, prop);
	}

	public static void saveProperties(String name, Properties prop, long maxSize) throws MalformedURLException, FileNotFoundException, IOException {
		MuffinStoreHandler.getHandler().saveProperties(name, prop, maxSize);
	}

	/**
	 * Text is written with the platform default charset, matching how loadText reads it back.
	 */
	public static void saveText(String name, String text) throws MalformedURLException, FileNotFoundException, IOException {
		MuffinStoreHandler.getHandler().saveText(name, text);
	}

	public static void saveText(String name, String text, long maxSize) throws MalformedURLException, FileNotFoundException, IOException {
		MuffinStoreHandler.getHandler().saveText(name, text, maxSize);
	}
}
