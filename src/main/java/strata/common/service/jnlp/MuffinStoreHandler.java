/*
 * Lazily created singleton that wraps the PersistenceService and BasicService obtained from
 * ServiceManager. Name-based calls turn a name into a URL relative to the codebase cached at
 * construction, then forward to the persistence service. Saving checks exists, creates the entry
 * when absent, then overwrites its whole content; loading reads the entire stream into a
 * Properties or String. exists has no direct service call, so it lists the names under the URL and
 * matches the URL's last path segment.
 */
package strata.common.service.jnlp;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Properties;

public class MuffinStoreHandler
{
	private static MuffinStoreHandler _handler;
	private BasicService _basicService = null;
	private URL _codebase = null;
	private PersistenceService _persistenceService = null;

	/**
	 * The codebase is fetched once here and reused by every name-based call.
	 */
	public MuffinStoreHandler() {
		_basicService = ServiceManager.lookupBasicService();
		_persistenceService = ServiceManager.lookupPersistenceService();
		_codebase     = _basicService.getCodeBase();
	}

	public void setTag(URL url, int tag) throws MalformedURLException, IOException {
		_persistenceService.setTag(url, tag);
	}

	/**
	 * Built on first use; later calls reuse the same services and codebase.
	 */
	public static MuffinStoreHandler getHandler() {
		if (_handler == null) {
			_handler = new MuffinStoreHandler();
		}
		return _handler;
	}

	public FileContents get(URL url)
		throws MalformedURLException, FileNotFoundException, IOException
	{
		return _persistenceService.get(url);
	}

	public FileContents get(String name)
		throws MalformedURLException, FileNotFoundException, IOException
	{
		return _persistenceService.get(new URL(getCodeBase(), name));
	}

	public URL getCodeBase() {
		return _codebase;
	}

	public String[] getNames()
		throws MalformedURLException, IOException
	{
		return _persistenceService.getNames(getCodeBase());
	}

	public String[] getNames(URL url)
		throws MalformedURLException, IOException
	{
		return _persistenceService.getNames(url);
	}

	public String[] getNames(String name)
		throws MalformedURLException, IOException
	{
		return _persistenceService.getNames(new URL(getCodeBase(), name));
	}

	public int getTag(URL url)
		throws MalformedURLException, IOException
	{
		return _persistenceService.getTag(url);
	}

	/**
	 * Returns the last path segment: /app/prefs.txt gives prefs.txt, while a path ending in / or
	 * containing no / gives an empty string.
	 */
	private String getUrlFileName(URL url) {
		String path = url.getPath();
		if (path.endsWith("/")) {
			return "";
		} else {
			String name = "";
			int index = path.lastIndexOf('/');
			if (index != -1) {
				name = path.substring(index+1);
			}
			return name;
		}
	}

	public long create(URL url, long maxSize) throws MalformedURLException, IOException {
		return _persistenceService.create(url, maxSize);
	}

	public long create(String name, long maxSize) throws MalformedURLException, IOException {
		return _persistenceService.create(new URL(getCodeBase(), name), maxSize);
	}

	public void delete(URL url) throws MalformedURLException, IOException {
		_persistenceService.delete(url);
	}

	public void delete(String name) throws MalformedURLException, IOException {
		_persistenceService.delete(new URL(getCodeBase(), name));
	}

	public boolean exists(URL url) throws MalformedURLException, IOException {
		// Names are listed for the URL itself and compared to its last segment, one exact,
		// case-sensitive match at a time.
		String[] names = getNames(url);
		String key = getUrlFileName(url);
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(key)) {
				return true;
			}
		}
		return false;
	}

	public boolean exists(String name) throws MalformedURLException, IOException {
		return exists(new URL(getCodeBase(), name));
	}

	public Properties loadProperties(String name) throws MalformedURLException, FileNotFoundException, IOException {
		FileContents contents = get(name);
		Properties props = new Properties();
		// Properties.load reads ISO 8859-1 text; the stream is closed here only if loading
		// succeeds.
		InputStream in = contents.getInputStream();
		props.load(in);
		in.close();
		return props;
	}

	public String loadText(String name) throws MalformedURLException, FileNotFoundException, IOException {
		FileContents contents = get(name);

		// Reads in chunks of 4096 chars; bytes_read actually counts chars decoded with the
		// platform default charset.
		char[] buffer = new char[1024 * 4];
		StringBuffer text = new StringBuffer();
		InputStreamReader in = new InputStreamReader(contents.getInputStream());
		int bytes_read;
		while ((bytes_read = in.read(buffer)) != -1) {
			text.append(new String(buffer, 0, bytes_read));
		}
		in.close();
		return text.toString();
	}

	public void saveProperties(String name, Properties prop) throws MalformedURLException, FileNotFoundException, IOException {
		// 2056 is the maximum size requested when the entry has to be created.
		saveProperties(name, prop, 2056);
	}

	public void saveProperties(String name, Properties prop, long maxSize) throws MalformedURLException, FileNotFoundException, IOException {
		URL url = new URL(getCodeBase(), name);
		// create is only called for a missing entry, since PersistenceService.create throws when
		// one already exists.
		if (!exists(url)) {
			create(url, maxSize);
		}

		FileContents contents = get(url);
		// Passing true overwrites the previous content instead of appending to it.
		OutputStream out = contents.getOutputStream(true);
		// The current date becomes the comment header written above the properties.
		prop.store(out, (new Date()).toString());
		out.flush();
		out.close();
	}

	public void saveText(String name, String text) throws MalformedURLException, FileNotFoundException, IOException {
		saveText(name, text, 2056);
	}

	public void saveText(String name, String text, long maxSize) throws MalformedURLException, FileNotFoundException, IOException {
		URL url = new URL(getCodeBase(), name);
		if (!exists(url)) {
			create(url, maxSize);
		}

		FileContents contents = get(url);
		// Uses the platform default charset, the same one loadText decodes with.
		OutputStreamWriter out = new OutputStreamWriter(contents.getOutputStream(true));
		out.write(text);
		out.flush();
		out.close();
	}
}
