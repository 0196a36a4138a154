package strata.common.bo;

/**
 * Interface class used for common nomenclature used to handle persistence of
 * Business Objects.
 */
public interface Persister {

	/*
	 * Defines cascade behavior where the caller is responsible for maintaining
	 * referential integrity.
	 */
	public static final int CASCADE_BY_CALLER = 1;

	/*
	 * Defines cascade behavior where the persister is responsible for
	 * maintaining referential integrity.
	 */
	public static final int CASCADE_BY_PERSISTER = 2;

	/**
	 * Get the cascade style for inserts.
	 */
	public int getCreateCascadeStyle();

	/**
	 * Get the cascade style for updates.
	 */
	public int getUpdateCascadeStyle();

	/**
	 * Get the cascade style for deletes.
	 */
	public int getDeleteCascadeStyle();

	/**
	 * Set the cascade style for inserts.
	 */
	public void setCreateCascadeStyle(int cascadeStyle);

	/**
	 * Set the cascade style for updates.
	 */
	public void setUpdateCascadeStyle(int cascadeStyle);

	/**
	 * Set the cascade style for deletes.
	 */
	public void setDeleteCascadeStyle(int cascadeStyle);

	/**
	 * Creates an BO in the persistent store
	 *
	 * @exception PersisterException
	 *                Nested exception is detail.
	 */
	public void create(BO bo) throws PersisterException;

	/**
	 * Retrieve a BO from the persistent store.
	 *
	 * @return BO with the given primary key.
	 * @exception PersisterException
	 *                Nested exception is detail.
	 */
	public BO read(BOKey boKey) throws PersisterException, NoSuchBOException;

	/**
	 * Retrieve a BO from the persistent store using a query tail including the
	 * "where" string.
	 *
	 * @return BO
	 * @exception PersisterException
	 *                Nested exception is detail.
	 */
	public BO readSingle(String queryTail) throws PersisterException;

	/**
	 * Retrieve a list of BOs for a query
	 *
	 * @return BOCollection
	 * @exception PersisterException
	 *                Nested exception is detail.
	 */
	public BOCollection read(String queryTail) throws PersisterException,
			NoSuchBOException;

	/**
	 * Retrieve child BO's from the persistent store.
	 *
	 * @return BOCollection of children for the given BO
	 * @exception PersisterException
	 *                Nested exception is detail.
	 */
	public BOCollection readForParent(BO parentBO) throws PersisterException;

	/**
	 * Update BO in the persistent store
	 *
	 * @exception PersisterException
	 *                Nested exception is detail.
	 */
	public void update(BO bo) throws PersisterException;

	/**
	 * Delete BO from the persistent store
	 *
	 * @exception PersisterException
	 *                Nested exception is detail.
	 */
	public void delete(BOKey key) throws PersisterException, NoSuchBOException;

	/**
	 * Locks the stored data of the given BO. PersisterImpl throws Unimplemented here, so only
	 * persisters that override this method support locking.
	 */
	public void lock(BO bo) throws PersisterException, NoSuchBOException;
}
