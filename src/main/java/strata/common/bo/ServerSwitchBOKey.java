package strata.common.bo;

/**
 * This identifies a <Code>ServerSwitch</Code> object.
 */

public class ServerSwitchBOKey extends SwitchBOKey {
   static final long serialVersionUID = 797415784710582822L; 


   /**
     * The ID of the config server
     */
    public Integer pkConfigServer;



   /**
    * Creates an empty <Code>ServerSwitchBOKey</Code> object
    */
   public ServerSwitchBOKey() {  }

   /**
    * Creates a <Code>ServerSwitchBOKey</Code> object for <Code>pkSwitch</Code> and
    * <Code>pkConfigServer</Code>
    */
   public ServerSwitchBOKey( Integer pkConfigServer, Integer pkSwitch) {
       // Argument order is config server first, then switch; pkSwitch is inherited from
       // SwitchBOKey.
       this.pkConfigServer = pkConfigServer;
       this.pkSwitch = pkSwitch;
   }

   /**
    * Gets the switch model's package ID.
    * @return pkSwitch
    */
   public Integer getPkSwitch() {
      // These accessors read and write the inherited pkSwitch field directly.
      return this.pkSwitch;
   }

   /**
    * Sets the Switch model's object ID.
		*/
   public void setPkSwitch(Integer pkSwitch) {
      this.pkSwitch = pkSwitch;
   }

   /**
    * Gets the config server's ID.
    * @return pkConfigServer
    */
   public Integer getPkConfigServer() {
      return this.pkConfigServer;
   }

   /**
    * Sets the config server's ID.
		*/
   public void setPkConfigServer(Integer pkConfigServer) {
      this.pkConfigServer = pkConfigServer;
   }
}
