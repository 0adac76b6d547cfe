/*
 * Right-aligned text field for a decimal number with at most integerPartDigit digits before the
 * point and decimalDigit digits after it (-1 means no limit, a decimalDigit of 0 allows no point).
 * A document filter rejects, with a beep, every edit whose result could not be the start of such
 * a number, so letters, a second point or a digit too many never get in. When the field loses the
 * focus the text is completed: an empty or unfinished text ("-", ".") becomes the default value,
 * or stays empty when the field is nullable, and a number is rounded half-up to decimalDigit
 * places. getBigDecimal reads the number back, null when the field is empty.
 */
package ext.lib.swg;

import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.SwingConstants;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class SwgNumberField extends SwgTextField {

	private static final long serialVersionUID = 6446612002432766591L;

	/**
	 * 整数部桁数（-1:制限なし）
	 */
	protected int integerPartDigit;

	/**
	 * 小数部桁数（-1:制限なし）
	 */
	protected int decimalDigit;

	/**
	 * 未入力を許すか
	 */
	protected boolean nullable;

	/**
	 * 初期値（未入力を許さない場合に空の代わりに設定される）
	 */
	protected String defaultValue;

	protected RoundingMode roundingMode = RoundingMode.HALF_UP;

	/**
	 * 入力途中の数値を検査するフィルタ
	 */
	protected class NumberFilter extends DocumentFilter {
		@Override
		public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
			replace(fb, offset, 0, string, attr);
		}

		@Override
		public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
			replace(fb, offset, length, "", null);
		}

		@Override
		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
			String oldText = fb.getDocument().getText(0, fb.getDocument().getLength());
			String newText = oldText.substring(0, offset) + (text == null ? "" : text) + oldText.substring(offset + length);
			if (isAcceptable(newText)) {
				fb.replace(offset, length, text, attrs);
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}

	public SwgNumberField(int integerPartDigit, int decimalDigit, boolean nullable, String defaultValue) {
		super();
		this.integerPartDigit = integerPartDigit;
		this.decimalDigit = decimalDigit;
		this.nullable = nullable;
		this.defaultValue = defaultValue;
		setHorizontalAlignment(SwingConstants.RIGHT);
		((AbstractDocument) getDocument()).setDocumentFilter(new NumberFilter());
		if (defaultValue != null) {
			setText(defaultValue);
		}
	}

	/**
	 * 入力途中のテキストとして受け付けられるか（空、"-"、"." を含む）
	 */
	public boolean isAcceptable(String text) {
		int pos = 0;
		if (text.startsWith("-")) {
			pos = 1;
		}
		int integerCount = 0;
		int decimalCount = 0;
		boolean point = false;
		for (int i = pos; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '.') {
				if (point || decimalDigit == 0) {
					return false;
				}
				point = true;
			} else if (c >= '0' && c <= '9') {
				if (point) {
					decimalCount++;
				} else {
					integerCount++;
				}
			} else {
				return false;
			}
		}
		if (integerPartDigit >= 0 && integerCount > integerPartDigit) {
			return false;
		}
		if (decimalDigit >= 0 && decimalCount > decimalDigit) {
			return false;
		}
		return true;
	}

	@Override
	public void focusEvent(FocusEvent ev) {
		super.focusEvent(ev);
		if (ev.getID() == FocusEvent.FOCUS_LOST) {
			commitText();
		}
	}

	/**
	 * 入力を確定する（未完成のテキストは初期値または空に、数値は桁に丸める）
	 */
	public void commitText() {
		BigDecimal value = getBigDecimal();
		if (value == null) {
			if (getDocument().getLength() > 0) {
				// An unfinished text such as "-" is not a number.
				Toolkit.getDefaultToolkit().beep();
			}
			setText((nullable || defaultValue == null) ? "" : defaultValue);
		} else {
			setValue(value);
		}
	}

	/**
	 * 数値を取得する（空または数値でない場合は null）
	 */
	public BigDecimal getBigDecimal() {
		String text = getText();
		if (text == null || text.isEmpty()) {
			return null;
		}
		try {
			return new BigDecimal(text);
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	/**
	 * 数値を設定する（null は空、小数部は桁に丸める）
	 */
	public void setValue(Number number) {
		if (number == null) {
			setText("");
			return;
		}
		BigDecimal value = (number instanceof BigDecimal) ? (BigDecimal) number : new BigDecimal(number.toString());
		if (decimalDigit >= 0) {
			value = value.setScale(decimalDigit, roundingMode);
		}
		setText(value.toPlainString());
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}
}
