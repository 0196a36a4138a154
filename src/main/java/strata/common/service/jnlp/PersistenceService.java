package strata.common.service.jnlp;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Storage keyed by URL. An entry must be created before get succeeds, creating one that already
 * exists fails, and get or delete on a missing entry raises FileNotFoundException.
 */
public interface PersistenceService
{
	// Type of persistence intent specified by the requesting application.

	public static final int CACHED = 0; /** the data is cached locally. */

	/**
	 * The CACHED, TEMPORARY and DIRTY values are tags passed unchanged through setTag and getTag.
	 */
	public static final int TEMPORARY = 1; /** the data is temporary. */

	public static final int DIRTY = 2; /** the data is persisted remotely. */

	/**
     * Create a local cache area associated with the specified location.
     * If the resulting cache would exceed the total amount of storage space
     * alloted to the calling application, an IOException is thrown.
     *
     * @param url the URL with which the resulting cache is associated
     * @param maxSize the maximum size the requested cache may reach
     * @return the true maximum size of the created cache
     * @exception IOException if a lack of space prevents this operation
     *            or a cache already exists for the specified url
     */

	public long create(URL url, long maxSize) throws MalformedURLException, IOException;

	/**
     * Retrieve the cache associated with the specified location.
     *
     * @param url the URL with which the resulting cache is associated
     * @return a FileContents containing the cache/tag data
     * @exception FileNotFoundException if url has no associated cache
     */

	public FileContents get(URL url) throws MalformedURLException, FileNotFoundException, IOException;

	/**
     * Delete the cache assocated with the specified location.
     *
     * @param url the URL with which the resulting cache is associated
     * @exception FileNotFoundException if url has no associated cache
     */

	public void delete(URL url) throws MalformedURLException, IOException;

	/**
     * Retrieve the list of cached locations.
     *
     * @return a list of locations
     */

	public String[] getNames(URL url) throws MalformedURLException, IOException;

	/**
     * Retrieve the cache tag associated with the specified location.
     *
     * @param url the URL with which the resulting cache is associated
     * @return the cache tag associated with that url
     */

	public int getTag(URL url) throws MalformedURLException, IOException;

	/**
     * Set the cache tag for the cache associated with the present location.
     *
     * @param url the URL with which the resulting cache is associated
     * @param tag the tag to be associated with the cache
     * @exception IOException if the tag cannot be updated
     */

	public void setTag(URL url, int tag) throws MalformedURLException, IOException;
}
