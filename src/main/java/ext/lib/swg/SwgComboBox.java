/*
 * Combo box of the application screens with readers for the selected item as text:
 * getSelectedItemAsString gives "" when nothing is selected, getSelectedItemAsStringNull gives
 * null when nothing or an empty text is selected.
 */
package ext.lib.swg;

import javax.swing.JComboBox;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class SwgComboBox extends JComboBox {

	private static final long serialVersionUID = -2926618567015218418L;

	public SwgComboBox() {
		super();
	}

	/**
	 * 選択項目を文字列で取得する（未選択は ""）
	 */
	public String getSelectedItemAsString() {
		Object item = getSelectedItem();
		return item == null ? "" : item.toString();
	}

	/**
	 * 選択項目を文字列で取得する（未選択または空は null）
	 */
	public String getSelectedItemAsStringNull() {
		String text = getSelectedItemAsString();
		return text.isEmpty() ? null : text;
	}
}
