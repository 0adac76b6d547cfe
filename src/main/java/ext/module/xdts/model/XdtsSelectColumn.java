/*
 * One selected column: its name element, its alias and its order.
 */
package ext.module.xdts.model;

import java.io.Serializable;

public class XdtsSelectColumn
	implements Serializable {

	private static final long serialVersionUID = 3010773389542418467L;

	public XdtsSelectElemet tableColumnName;
	public String alias;
	public int order;
}
