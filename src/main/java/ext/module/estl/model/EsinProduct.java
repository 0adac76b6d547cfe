/*
 * Serializable settings for one installable product; the product-selection panel lists entries by
 * appName.
 */
package ext.module.estl.model;

import java.io.Serializable;

public class EsinProduct implements Serializable {
	// COMMON
	public int id;
	public String appName;
	public String defualtDir;
	public int intjvmType;
	public String password;
}
