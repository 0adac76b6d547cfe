/*
 * Serial-port device that adds port parameters and a carriage-return flag to the shared device
 * fields; clear() resets these together with the base fields.
 */
package ext.module.rdmd.device;

import ext.lib.comm.CommSerialParameters;

import java.io.Serializable;

public class RdmdSerialDevice extends RdmdAbstractDevice implements Serializable {
  private static final long serialVersionUID = 3319378337457966346L;

  
  /**
   * シリアルポートの設定
   */
  protected CommSerialParameters serialParameters;

  public boolean isAddCR;
  
  public RdmdSerialDevice(){
    // The base constructor already dispatched to this clear() override, so this call repeats the
    // same reset.
    clear();
  }
  
  @Override
  public void clear(){
    super.clear();
    serialParameters = null;
    isAddCR = false;
  }

  public CommSerialParameters getSerialParameters(){
    return serialParameters;
  }
  
  public void setSerialParameters(CommSerialParameters v){
    serialParameters = v;
  }
}
