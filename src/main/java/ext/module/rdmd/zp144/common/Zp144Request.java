/*
 * Request packet filled by Zp144Util's factories and encoded by toBayteArray; clear resets the
 * inherited fields, so the command must be set again before encoding.
 */
package ext.module.rdmd.zp144.common;

import java.io.Serializable;

public class Zp144Request extends Zp144Packet implements Serializable {

  private static final long serialVersionUID = -5617528566816449807L;

  public Zp144Request() {
    super();
    clear(); 
  }

  @Override
  public void clear() {
    super.clear();
    this.comannd = null;
  }

  public Object clone() throws CloneNotSupportedException {
    Zp144Request obj = (Zp144Request) super.clone();
    return obj;
  }
}
