/*
 * Common fields of one protocol packet, which Zp144Util encodes into a framed byte array. The
 * constructor calls clear, which sets size to 20, zeros the numbers, and nulls the command and
 * block data.
 */
package ext.module.rdmd.zp144.common;

import java.io.Serializable;

public class Zp144Packet implements Serializable, Cloneable {

  private static final long serialVersionUID = 8551365637367191619L;

  public int size;
  public String comannd;
  public int dosimeterNo;
  public int blockNo;
  public int blockCheckCode;
  public byte[] blockData;

  public Zp144Packet() {
    super();
    clear();
  }

  public void clear() {
    this.comannd = null;
    this.size = 20;
    this.dosimeterNo = 0;
    this.blockNo = 0;
    this.blockCheckCode = 0;
    this.blockData = null;
  }

  public Object clone() throws CloneNotSupportedException {
    Zp144Packet obj = (Zp144Packet) super.clone();
    return obj;
  }
}
