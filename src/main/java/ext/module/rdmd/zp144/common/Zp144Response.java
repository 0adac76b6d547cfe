/*
 * Response packet with the same fields as a request, passed to event handlers singly or as a list;
 * clear resets the inherited fields and nulls the command.
 */
package ext.module.rdmd.zp144.common;

import java.io.Serializable;

public class Zp144Response extends Zp144Packet implements Serializable {

  private static final long serialVersionUID = 9043805481511703747L;

  public Zp144Response() {
    super();
    clear(); 
  }

  @Override
  public void clear() {
    super.clear();
    this.comannd = null;
  }

  public Object clone() throws CloneNotSupportedException {
    Zp144Response obj = (Zp144Response) super.clone();
    return obj;
  }
}
