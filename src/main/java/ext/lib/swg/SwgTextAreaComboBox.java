/*
 * Editable combo box whose editor is a multi-line, wrapping text area, for free text that is
 * usually picked from a list of set phrases (a judgement, a comment). Choosing a list item puts
 * its text in the area, and the text written in the area becomes the selected item when the area
 * loses the focus.
 */
package ext.lib.swg;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.JScrollPane;

public class SwgTextAreaComboBox extends SwgComboBox {

	private static final long serialVersionUID = -6046001553520722006L;

	/**
	 * 複数行のテキスト領域による編集部品
	 */
	protected class TextAreaEditor implements ComboBoxEditor {

		protected SwgTextArea textArea = new SwgTextArea();

		protected JScrollPane scrollPane = new JScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		protected TextAreaEditor() {
			textArea.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent ev) {
					String text = textArea.getText();
					Object selectedItem = SwgTextAreaComboBox.this.getSelectedItem();
					if (!text.equals(selectedItem == null ? "" : selectedItem.toString())) {
						SwgTextAreaComboBox.this.setSelectedItem(text);
					}
				}
			});
		}

		@Override
		public Component getEditorComponent() {
			return scrollPane;
		}

		@Override
		public void setItem(Object item) {
			textArea.setText(item == null ? "" : item.toString());
		}

		@Override
		public Object getItem() {
			return textArea.getText();
		}

		@Override
		public void selectAll() {
			textArea.selectAll();
		}

		@Override
		public void addActionListener(ActionListener listener) {
			// A text area fires no action events; the text is read through getItem.
		}

		@Override
		public void removeActionListener(ActionListener listener) {
		}
	}

	public SwgTextAreaComboBox() {
		super();
		setEditor(new TextAreaEditor());
		setEditable(true);
	}

}
