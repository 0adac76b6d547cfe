/*
 * The print settings of one report form, shown as a row of the print condition table: the form's
 * name, its left and top margins in millimetres, the paper tray and a note.
 */
package ext.lib.print;

import java.io.Serializable;

/**
 * 帳票ごとの印刷条件
 */
public class DcfPrintConditionElement implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 帳票名 */
	public String name;

	/** 左余白(mm) */
	public double leftMargin;

	/** 上余白(mm) */
	public double topMargin;

	/** トレイ */
	public String tray;

	/** 備考 */
	public String note;

	public DcfPrintConditionElement() {
	}

	public DcfPrintConditionElement(String name) {
		this.name = name;
	}
}
