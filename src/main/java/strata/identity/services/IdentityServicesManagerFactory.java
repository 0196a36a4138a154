package strata.identity.services;

public class IdentityServicesManagerFactory {

  /**
   * The single instance is created eagerly when the class loads. The constructor is private, so
   * instance() is the only way to get it.
   */
  private static IdentityServicesManagerFactory instance = new IdentityServicesManagerFactory();

  /**
   * IdentityServicesManagerFactory
   * private Factory Constructor
   */
  private IdentityServicesManagerFactory() {
  } // IdentityServicesManagerFactory


  /**
   * instance
   *
   * @return IdentityServicesManagerFactory
   */
  public static IdentityServicesManagerFactory instance() {
    return instance;
  } // instance

  /**
   * getInstance sole method of IdentityServicesManagerFactory instance.
   * No IdentityServicesManager is chosen here, so this always returns null.
   *
   * @return IdentityServicesManager
   */
  public IdentityServicesManager getInstance() {
    IdentityServicesManager ism = null;
    return ism;
  } // getInstance

} // IdentityServicesManagerFactory
