/*
 * The condition sent with a request for the list of stored table models.
 */
package ext.module.xmmd.model;

import java.io.Serializable;

public class XmmdCondition implements Serializable {

	private static final long serialVersionUID = 4303868049011650373L;

	public Integer schemaId;
	public String tableName;
}
