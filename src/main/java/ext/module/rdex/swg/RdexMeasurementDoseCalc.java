/*
 * Keeps a running total of dose fields. Each field registered with add triggers calc on caret
 * movement and through its key listener. calc sums every registered field's dose value into dose1
 * and writes the total's text into each summary field.
 */
package ext.module.rdex.swg;

import ext.base.log.BcLogUtil;
import ext.module.rdex.model.RdexDose;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * 照射線量を加算する
 */
class RdexMeasurementDoseCalc {
	protected ArrayList textFieldList = new ArrayList();
	protected ArrayList summaryFieldList = new ArrayList();
	protected RdexDose dose1 = new RdexDose();

	public RdexMeasurementDoseCalc() {
	}

	protected CaretListener caretListener = new CaretListener() {
		public void caretUpdate(CaretEvent ev) {
			try {
				calc();
			} catch(Exception e) {
				BcLogUtil.debug(e);
			}
		}
	};
	protected KeyListener keyListener = new KeyAdapter() {
		public void keyPressed(KeyEvent ev) {
			keyEvent(ev);
		}};
	/**
	 * Removing before adding keeps each field once in the list and gives it each listener only
	 * once, even if it is registered twice.
	 */
	public void add(RdexDoseField doseValuFields) {
		this.textFieldList.remove(doseValuFields);
		this.textFieldList.add(doseValuFields);
		doseValuFields.removeCaretListener(caretListener);
		doseValuFields.addCaretListener(caretListener);
		doseValuFields.removeKeyListener(keyListener);
		doseValuFields.addKeyListener(keyListener);
	}
	public void addSummaryFiled(RdexDoseField doseValuFields) {
		this.summaryFieldList.add(doseValuFields);
	}

	/**
	 * Failures are logged at error level here, while the caret path logs them only at debug level.
	 */
	protected void keyEvent(KeyEvent ev) {
		switch(ev.getKeyCode()) {
		case KeyEvent.VK_ENTER:
		case KeyEvent.VK_TAB:
			try {
				calc();
			} catch(Exception e) {
				BcLogUtil.error(e);
			}
			break;
		}
	}


	/**
	 * dose1 is cleared first, so each run recomputes the total from scratch rather than adding to
	 * the last result.
	 */
	protected void calc() throws Exception {
		this.dose1.clear();
		RdexDoseField doseValueField = null;
		String strValue = null;
		for (int i=0; i<this.textFieldList.size(); i++) {
			doseValueField = (RdexDoseField)this.textFieldList.get(i);
			this.dose1.add(doseValueField.getDoseValue());
		}
		// Caps minCnt at 1; for example, a sum that gives 3 is stored as 1 before the text is
		// produced.
		if (this.dose1.minCnt > 1) {
			this.dose1. minCnt = 1;
		}
		// Every summary field gets the same text, produced by dose1.getText(41).
		for (int i=0; i<this.summaryFieldList.size(); i++) {
			doseValueField = (RdexDoseField)this.summaryFieldList.get(i);
			doseValueField.setText(this.dose1.getText(41));
		}

	}
}
