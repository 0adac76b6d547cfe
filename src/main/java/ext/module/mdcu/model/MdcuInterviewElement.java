/*
 * Holds one interview question. seq and parentSeq are filled by MdcuInterview.pack. Fields left
 * unset keep the Java defaults of 0 and null.
 */
package ext.module.mdcu.model;

import java.io.Serializable;

public class MdcuInterviewElement implements Serializable {
	private static final long serialVersionUID = -3361773223366964647L;
	
	// 順番
	public int seq; // 出力用
	// 親の順番
	public int parentSeq; // 出力用
	// コード
	public String code;
	// 質問
	public String question;
	// 入力形式
	public String answerType;
	// 入力規定値	
	public String answerDefault;
	// 備考
	public String note;
	// 回答
	public String anwser; // 出力用
	
}
