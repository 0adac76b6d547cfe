/*
 * One entry of a menu tree: its id (used by AfbApplication.addTask to block a second screen of the
 * same menu), the name shown in the tree and on the tab, and optionally the class the entry opens
 * (a property panel class for the shared property tree). The tree shows toString, the name.
 * Menu handlers compare entries by identity, so equals and hashCode are those of Object.
 */
package ext.scf4.model;

import java.io.Serializable;

/**
 * メニューのコンテキスト
 */
public class ScfMenuContext implements Serializable {

	private static final long serialVersionUID = -3163917286546412453L;

	/** メニューID */
	protected String menuId;

	/** メニュー名 */
	protected String menuName;

	/** 開くクラスの名前 */
	protected String javaClassName;

	public ScfMenuContext() {
	}

	public ScfMenuContext(String menuName) {
		this.menuName = menuName;
	}

	public ScfMenuContext(String menuId, String menuName) {
		this.menuId = menuId;
		this.menuName = menuName;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getJavaClassName() {
		return javaClassName;
	}

	public void setJavaClassName(String javaClassName) {
		this.javaClassName = javaClassName;
	}

	@Override
	public String toString() {
		return menuName;
	}
}
