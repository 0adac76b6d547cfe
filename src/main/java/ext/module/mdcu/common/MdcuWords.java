/*
 * Holds the health-checkup module's display words as public String fields with Japanese values,
 * and hands out one shared instance through getInstance. The constructor passes the default locale
 * to the inherited localeChanged. Java runs field initializers before the constructor body, so
 * every field already has its Japanese value when that call runs. Two helper methods turn a detail
 * column key or a numeric link status into a label.
 */
package ext.module.mdcu.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 * 健康診断ワードリソース
 *
 */
public class MdcuWords extends BcAbstractWords implements Serializable {
	
	/**
	 * Checked when an instance is deserialized; if it differs from the value in the stream, Java
	 * rejects the stream.
	 */
	private static final long serialVersionUID = -7318087131535285586L;
	
	/**
	 * Created eagerly when the class is initialized; because the constructor is public, other code
	 * can still create separate instances.
	 */
	private static MdcuWords instance = new MdcuWords();

	public MdcuWords() {
		try {
			// ロケール初期化
			localeChanged(Locale.getDefault());
		} catch (Exception ex){
			// Any exception from the locale switch goes to the shared exception handler and is not
			// rethrown, so construction still completes with the fields as they stand.
			BcExceptionUtil.getExceptionHandler().handleException(ex, this);
		}
	}
	
	public static MdcuWords getInstance() {
		return instance;
	}
//日本語--------------------------------------------------------------------------------------------------------

	public String 健康診断管理 = "健康診断管理";
	public String 健康診断 = "健康診断";
	public String 健康診断結果 = "健康診断結果";
	public String 受診日 = "受診日";
	public String 検査日 = "検査日";
	public String 実施省略区分 = "実施・省略区分";
	public String 実施 = "実施";
	public String 省略 = "省略";
	public String 省略理由 = "省略理由";
	public String 検査機関 = "検査機関";
	public String 判定 = "判定";
	public String 医師 = "医師";
	
	public String 検査判定 = "検査判定";
	public String 総合判定 = "総合判定";
	public String 総合判定日 = "総合判定日";
	public String 総合判定結合状態 = "総合判定結合状態";
	
	public String 健康診断総合判定 = "健康診断総合判定";
	public String 健康診断受診証明書 = "健康診断受診証明書";

	public String 問診 = "問診";
	public String 問診マスタ = "問診マスタ";
	public String 問診回答 = "問診回答";
	public String 問診回答日時 = "問診回答日時";
	public String 問診コード = "問診コード";
	public String 問診タイトル = "問診タイトル";
	
	public String 血液検査 = "血液検査";
	public String 血液検査結果 = "血液検査結果";
	public String 血液検査日 = "血液検査日";
	public String 血液検査結果コード = "血液検査伝票コード";
	public String 血液検査実施 = "血液検査実施";
	public String 血液検査省略 = "血液検査省略";

	public String 白血球数 = "白血球数";
	public String 赤血球数 = "赤血球数";
	public String 血色素 = "血色素";
	public String ヘマトクリット値 = "ヘマトクリット値";
	public String 全血比重 = "全血比重";
	public String 血小板数 = "血小板数";
	public String MCV = "MCV";
	public String MCH = "MCH";
	public String MCHC = "MCHC";
	
	public String 白血球百分率 = "白血球百分率";

	public String リンパ球 = "リンパ球";
	public String 単球 = "単球";
	public String 桿状核 = "桿状核";
	public String 分葉核 = "分葉核";
	public String 好酸球 = "好酸球";
	public String 好塩基球 = "好塩基球";
	public String 好中球 = "好中球";
	public String 異型リンパ球 = "異型リンパ球";
	
	public String 眼検査 = "眼検査";
	public String 眼検査結果 = "眼検査結果";
	public String 眼検査日 = "眼検査日";
	public String 眼検査結果コード = "眼検査伝票コード";
	public String 眼検査実施 = "眼検査実施";
	public String 眼検査省略 = "眼検査省略";
	
	public String 水晶体混濁 = "水晶体混濁";
	public String 水晶体混濁詳細 = "水晶体混濁詳細";

	public String 皮膚検査 = "皮膚検査";
	public String 皮膚検査結果 = "皮膚検査結果";
	public String 皮膚検査日 = "皮膚検査日";
	public String 皮膚検査結果コード = "皮膚検査伝票コード";
	public String 皮膚検査実施 = "皮膚検査実施";
	public String 皮膚検査省略 = "皮膚検査省略";

	public String 発赤 = "発赤";
	public String 発赤詳細 = "発赤詳細";
	public String 乾燥_縦じわ = "乾燥・縦じわ";
	public String 乾燥_縦じわ詳細 = "乾燥・縦じわ詳細";
	public String 潰瘍 = "潰瘍";
	public String 潰瘍詳細 = "潰瘍詳細";
	public String 爪の異常 = "爪の異常";
	public String 爪の異常詳細 = "爪の異常詳細";

	public String 全身的所見 = "全身的所見";
	public String 自覚的訴え = "自覚的訴え";
	
	public String 無 = "無";
	public String 有 = "有";
	
	public String 判定_異常無し = "異常無し";
	public String 判定_異常有り = "異常有り";
	public String 判定_その他 = "その他";
	
	public String 電離放射線健康診断個人票 = "電離放射線健康診断個人票";
	public String 様式 = "様式";
	public String 線量集計モード = "線量集計モード";
	
	public String 総合判定日の前月末 = "総合判定日の前月末";
	public String 総合判定日の該当する期 = "総合判定日の該当する期";
	
	public String 前回健診が無い場合の被ばく集計月数 = "前回健診が無い場合の被ばく集計月数";
	public String 業務歴表記方法 = "業務歴表記方法";
	
	public String 線量集計期間シフト = "線量集計期間シフト（単位：月）";
	public String 被ばく線量集計開始日 = "被ばく線量集計開始日";
	public String 健診適格判定文 = "健診適格判定文";
	
	/**
	 * Compares the key exactly and case-sensitively against each detail column name and returns
	 * the matching detail word field; for example "mdcu_skin_test_ITEM_02_DETAIL" gives 乾燥_縦じわ詳細.
	 * A null argument throws NullPointerException at the first equals call.
	 */
	public String getGivenName(String tableNAme) {
		if(tableNAme.equals("mdcu_eye_test_ITEM_01_DETAIL")) {
			return 水晶体混濁詳細;
		}else if(tableNAme.equals("mdcu_skin_test_ITEM_01_DETAIL")) {
			return 発赤詳細;
		}else if(tableNAme.equals("mdcu_skin_test_ITEM_02_DETAIL")) {
			return 乾燥_縦じわ詳細;
		}else if(tableNAme.equals("mdcu_skin_test_ITEM_03_DETAIL")) {
			return 潰瘍詳細;
		}else if(tableNAme.equals("mdcu_skin_test_ITEM_04_DETAIL")) {
			return 爪の異常詳細;
		}else {
			// Any key not listed, including one that differs only in letter case, gets this fixed
			// placeholder instead of an exception.
			return "????";
		}
	}

	/**
	 * Labels a link status code: 1 gives 未, 2 gives 済, and every other value, such as 0 or -1,
	 * falls to 指定なし. These labels are literals, not the word fields above.
	 */
	public String getMedicalCheckupOverallJudgementLinkStatusName(int valse) {
		String ret = null;
		switch(valse) {
			case 1:{
				ret = "未";
				break;
			}
			case 2:{
				ret = "済";
				break;
			}
			default:{
				ret = "指定なし";
				break;
			}
		}
		return ret;
	}
}
