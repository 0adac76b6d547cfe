/*
 * Holds the display strings for the z003 module in one shared instance, created eagerly and
 * returned by getInstance. The fields are public and not final, so a change made through that
 * instance is seen by every caller.
 */
package ext.module.zctm.z003.common;

import java.io.Serializable;

public class Z003Words implements Serializable {
	private static final long serialVersionUID = -2993550900415109013L;

	private static Z003Words instance = new Z003Words();
	
	public static Z003Words getInstance() {
		return instance;
	}

	//// [BEGIN] Words ////////////////////////////////////
	
	public String 実効線量及び等価線量算定記録 = "実効線量及び等価線量算定記録";
	public String 個人被ばく_健康診断_教育訓練記録 = "個人被ばく・健康診断・教育訓練記録";
	public String 放射線業務従事者証明書 = "放射線業務従事者証明書";
	public String 放射線業務従事者教育訓練受講者名簿 = "放射線業務従事者教育訓練受講者名簿";
	public String 個人実効線量分布リスト = "個人実効線量分布リスト";
	
	public String 健診ファイルチェック = "健診ファイルチェック";
	public String 健診教育チェック = "健診教育チェック";
	public String 従事者登録適格者リスト = "従事者登録適格者リスト";

	public String 被ばくサマリCSV作成 = "被ばくサマリCSV作成";
	
	/**
	 * Eleven placeholder names, reserve1 to reserve11, kept in array order.
	 */
	public String[] propertyItemNames = {
		"reserve1",
		"reserve2",
		"reserve3",
		"reserve4",
		"reserve5",
		"reserve6",
		"reserve7",
		"reserve8",
		"reserve9",
		"reserve10",
		"reserve11",
	};
	
}
