/*
 * A serializable, cloneable schema object with two names, a type and an enabled flag. clear sets
 * these to null, -1 and false.
 */
package ext.module.xdts.model;

import java.io.Serializable;

public class XdtsSchemaObject
	implements Serializable, Cloneable {
	
	private static final long serialVersionUID = 2341259938177521887L;
	
	public String name1;
	public String name2;
	public int type;
	public boolean enabled;
	
	public XdtsSchemaObject() {
		
		clear();
	}
	
	public void clear() {
		
		this.name1 = null;
		this.name2 = null;
		this.type = -1;
		this.enabled = false;
	}
	
	
	@Override
    public Object clone()
		throws CloneNotSupportedException {

		return super.clone();
    }
}
