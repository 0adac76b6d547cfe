/*
 * Right-aligned text field for decimal numbers. On each edit it parses the text with the
 * configured integer and decimal digit limits and rounding, then writes the normalised value back.
 * Empty text stays empty when nullable, or becomes 0 otherwise. Text that cannot be parsed is
 * logged and cleared.
 */
package ext.lib.fx.control;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;

import java.math.BigDecimal;

import javafx.geometry.Pos;

public class FxNumberField extends FxTextField {
  protected int integerPartDigit;
  private int decimalDigit;

  public int getDecimalDigit() {
    return decimalDigit;
  }

  public void setDecimalDigit(final int decimalDigit) {
    this.decimalDigit = decimalDigit;
  }

  protected int roundingMode = BigDecimal.ROUND_HALF_UP;
  public boolean nullable;
  private Number defauleValue = 0;

  public FxNumberField(int integerPartDigit, int decimalDigit, boolean nullable) {
    super();
    this.integerPartDigit = integerPartDigit;
    this.decimalDigit = decimalDigit;
    this.nullable = nullable;
    setAlignment(Pos.CENTER_RIGHT);
  }

  /**
   * Leaves both digit limits at 0 and nullable false, so empty input becomes 0.
   */
  public FxNumberField() {
    setAlignment(Pos.CENTER_RIGHT);
  }

  @Override
  public void textEdited() {
    if (BcStringUtil.isEmpty(getText())) {
      if (!nullable) {
        BigDecimal bigDec = new BigDecimal(defauleValue.toString());
        setValue(bigDec);
      }
      return;
    }
    try {
      // Rounding follows roundingMode, which defaults to half-up.
      BigDecimal bigDec = BcNumberUtil.toBigDecimal2(getText(), integerPartDigit, decimalDigit, roundingMode);
      setValue(bigDec);
    } catch (Exception ex) {
      BcLogUtil.error(ex);
      super.setText(null);
    }
  }

  public BigDecimal getBigDecimal() {
    BigDecimal bigDec = null;
    if (!BcStringUtil.isEmpty(getText())) {
      // Throws NumberFormatException if the text is not a valid number.
      bigDec = new BigDecimal(getText());
    }
    return bigDec;
  }

  public void setValue(BigDecimal bigDec) {
    if (bigDec == null) {
      setText(null);
    } else {
      setText(bigDec.toString());
    }
  }


  /**
   * Going through toString keeps the printed decimal form, so a Double 0.1 becomes exactly 0.1.
   */
  public void setValue(Number number) {
    BigDecimal bigDec2 = null;
    if (number != null) {
      bigDec2 = new BigDecimal(number.toString());
    }
    setValue(bigDec2);
  }
}
