/*
 * Base class for device settings shared by every device kind: a type id, a flag used only at
 * runtime, a startup-online flag and extra properties, with clear() restoring all of them to
 * defaults.
 */
package ext.module.rdmd.device;

import java.io.Serializable;
import java.util.Properties;

public abstract class RdmdAbstractDevice implements Serializable {
  
  public int typeId;

  /**
   * 実行時のみ判断用フラグ
   */
  public boolean isValid;

  /**
   * 装置固有の追加Property
   */
  public Properties props = new Properties();
  
  public boolean startupOnline;

  public RdmdAbstractDevice(){
    clear();
  }
  
  public void clear(){
    // -1 means no type has been assigned.
    typeId = -1;
    isValid = false;
    startupOnline = false;
    props.clear();
  }

}
