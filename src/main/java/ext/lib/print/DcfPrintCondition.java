/*
 * What a print dialog offers and returns: the names of the print services to choose from, the
 * chosen service's name, and the settings of each report form to print.
 */
package ext.lib.print;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 印刷条件
 */
public class DcfPrintCondition implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 選択できるプリントサービス名 */
	public List<String> printServiceNameList = new ArrayList<>();

	/** 選択されたプリントサービス名 */
	public String printServiceName;

	/** 帳票ごとの印刷条件 */
	public List<DcfPrintConditionElement> conditionElemetList = new ArrayList<>();

	public DcfPrintCondition() {
	}
}
