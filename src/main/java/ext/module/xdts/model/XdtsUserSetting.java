/*
 * The values a user last entered into the controls of a condition screen, by control name. It is
 * kept in the app temp folder next to the screen definition (XdtsPersistence), so it must stay
 * serializable.
 */
package ext.module.xdts.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class XdtsUserSetting
	implements Serializable {

	private static final long serialVersionUID = -6950255893440946276L;

	public Map<String, String> entryMap = new LinkedHashMap<String, String>();

	/** Keeps the value under the control name, replacing an earlier one. */
	public void addEntry(String name, String value) {
		entryMap.put(name, value);
	}

	public String getEntry(String name) {
		return entryMap.get(name);
	}
}
