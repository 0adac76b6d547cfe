/*
 * Pairs an original piece of SQL text with its template form.
 */
package ext.module.xdts.model;

import java.io.Serializable;

public class XdtsSelectElemet
	implements Serializable {

	private static final long serialVersionUID = -2108273293580149954L;

	public String orign;
	public String template;
}
