/*
 * One entry of a form: a label (any component, or null for none) and the components that belong
 * to it, such as a field and its browse button. SwgFormLayout places a unit as one row, or one
 * cell of a row, keeping the labels of all units in one column. setEnabled switches the label and
 * every component of the unit together.
 */
package ext.lib.swg;

import java.awt.Component;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SwgComponentUnit implements Serializable {

	private static final long serialVersionUID = -4880950869062402009L;

	/**
	 * ラベル（無い場合は null）
	 */
	public Component label;

	/**
	 * ラベルに続くコンポーネント
	 */
	public List<Component> componentList = new ArrayList<Component>();

	public SwgComponentUnit(Component label, Component... components) {
		this.label = label;
		componentList.addAll(Arrays.asList(components));
	}

	/**
	 * ラベルとコンポーネントの有効設定を行う
	 */
	public void setEnabled(boolean enabled) {
		if (label != null) {
			label.setEnabled(enabled);
		}
		for (Component component : componentList) {
			component.setEnabled(enabled);
		}
	}
}
