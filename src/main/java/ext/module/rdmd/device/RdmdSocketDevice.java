/*
 * Socket device kind that adds no fields of its own; clear() only resets the shared device fields.
 */
package ext.module.rdmd.device;

import java.io.Serializable;

public class RdmdSocketDevice extends RdmdAbstractDevice implements Serializable {
  private static final long serialVersionUID = -1040565729659874426L;

  public RdmdSocketDevice(){
    clear();
  }
  
  @Override
  public void clear(){
    super.clear();
  }

}
