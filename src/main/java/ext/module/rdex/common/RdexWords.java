/*
 * Provides the Japanese display strings for the exposure management screens and reports as public
 * fields. Labels with two parts are split into word packs, and one two-line header also has an
 * HTML variant. A single shared instance is created when the class loads and is returned by
 * getInstance, though the public constructor allows more. Every field gets its initial value
 * before the constructor body calls localeChanged with the default locale, so whatever the
 * inherited locale handling does acts on fully initialized fields.
 */
package ext.module.rdex.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;
import ext.libx.etc.util.EtcHtmlUtil;
import ext.libx.etc.util.EtcWordPack;

import java.io.Serializable;
import java.util.Locale;

public class RdexWords extends BcAbstractWords implements Serializable {

  private static final long serialVersionUID = 4505728022537918447L;

  /**
   * Created eagerly during class initialization, so the constructor's locale call runs the first
   * time the class is used.
   */
  private static RdexWords instance = new RdexWords();

  public RdexWords() {
    try {
      localeChanged(Locale.getDefault());
    } catch (Exception ex) {
      BcExceptionUtil.getExceptionHandler().handleException(ex, this);
    }
  }

  public static RdexWords getInstance() {
    return instance;
  }

  public String 被ばく管理 = "被ばく管理";
  public String 被ばく管理クライアント = "被ばく管理クライアント";
  public String 被ばく = "被ばく";
  public String 被ばく線量 = "被ばく線量";
  public String 被ばく測定データ = "被ばく測定データ";
  public String 被ばく測定不適格データ = "被ばく測定不適格データ";
  public String 被ばくデータ = "被ばくデータ";

  /*** 被ばく算定 関連 */

  public String 被ばく算定 = "被ばく算定";
  public String 外部被ばく算定データ = "外部被ばく算定データ";
  public String 内部被ばく算定データ = "内部被ばく算定データ";
  public String 外部被ばく線量 = "外部被ばく線量";
  public String 内部被ばく線量 = "内部被ばく線量";

  /*** その他 */

  public String 被ばく線量歴 = "被ばく線量歴";
  public String 被ばく測定ID = "被ばく測定ID";
  public String 旧法令 = "旧法令";
  public EtcWordPack 算定ノート = new EtcWordPack("算定", "ノート");
  public EtcWordPack 積算開始日 = new EtcWordPack("積算", "開始日");
  public EtcWordPack 積算終了日 = new EtcWordPack("積算", "終了日");
  public EtcWordPack 前法令 = new EtcWordPack("前法令");
  public String 測定期間 = "測定期間";
  public EtcWordPack 測定開始日 = new EtcWordPack("測定", "開始日");
  public EtcWordPack 測定終了日 = new EtcWordPack("測定", "終了日");
  public String 測定日時 = "測定日時";
  public String 測定日 = "測定日";
  public String 測定者 = "測定者";
  public EtcWordPack 測定ノート = new EtcWordPack("測定", "ノート");
  public String 報告日時 = "報告日時";
  public String 報告日 = "報告日";

  public String depth_H1 = "H1";
  public String depth_H3 = "H3";
  public String depth_H7 = "H7";

  /**
   * Holds the depth strings as they are when this line runs, so those fields must stay declared
   * above it; reassigning them later does not change the array.
   */
  public String[] depthCodes = { depth_H1, depth_H3, depth_H7 };

  public String 線量計種別 = "線量計種別";
  public String 測定器の種類及び形式 = "測定器の種類及び形式";
  public String 線量計装着部位 = "線量計装着部位";

  /*** 被ばく算定 関連 */

  public String 被ばく算定ID = "被ばく算定ID";
  public String 算定期間 = "算定期間";
  public String 算定日時 = "算定日時";
  public String 算定日 = "算定日";
  public String 算定者 = "算定者";
  public String 組織 = "組織";
  public String 等価 = "等価";
  public String 外部 = "外部";
  public String 内部 = "内部";
  public String 外部及び内部 = "外部及び内部";

  /**
   * Maps an exposure class id to its label: 1 gives the external label, 2 gives the internal one,
   * and any other id, including 0 or a negative, gives the literal text error.
   */
  public String toExposureClassName(int exposureClassId) {
    switch (exposureClassId) {
    case 1: return 外部;
    case 2: return 内部;
    default: return "error";
    }
  }

  public String 線量 = "線量";
  public String 線量当量 = "線量当量";
  public String 吸入区分 = "吸入区分";
  public String 化学形 = "化学形";
  public String 摂取量 = "摂取量";
  public String 摂取経路 = "摂取経路";
  public String 細胞組織 = "細胞組織";
  public String 測定方法 = "測定方法";
  public String 測定機器 = "測定機器";
  public String 汚染 = "汚染";
  public String 検出限界未満 = "検出限界未満";
  public String 検出限界未満回数_html = EtcHtmlUtil.connectBrTagCenter("検出限界", "未満回数");
  public String M数 = "M数";
  /**
   * Explains the M marker shown in dose columns for values below the detection limit.
   */
  public String minCodeExplanation = "線量における 'M' の表記は検出限界未満を表します。";

  /*** 線量計 関連 */

  public String 線量計 = "線量計";
  public String 線量計コード = "線量計コード";
  public String 測定器種別 = "測定器種別";
  public String ノート１ = "ノート１";
  public String ノート２ = "ノート２";

  /*** 帳簿 関連 */

  public String 集計者 = "集計者";
  public String 外部被ばく線量当量測定記録 = "外部被ばく線量当量測定記録";
  public String 外部被ばく線量測定記録 = "外部被ばく線量測定記録";
  public String 被ばく線量当量算定記録 = "被ばく線量当量算定記録";
  public String 被ばく線量算定記録 = "被ばく線量算定記録";
  public String 内部被ばく線量当量測定記録 = "内部被ばく線量当量測定記録";
  public String 内部被ばく線量測定記録 = "内部被ばく線量測定記録";
  public String 被ばく積算線量証明書 = "被ばく積算線量証明書";
  public String ブロック５年積算線量 = "ブロック５年積算線量";
  public String 直近５年積算線量 = "直近５年積算線量";
  public String 長瀬ランダウア = "長瀬ランダウア";
  public String 千代田テクノル = "千代田テクノル";
  public String ユーザ本人による被ばく情報の確認状況 = "ユーザ本人による被ばく情報の確認状況";

  /*** 線量計使用管理 関連 */

  public String 線量計管理 = 線量計 + "管理";
  public String 線量計測定デバイス = 線量計 + "測定デバイス";
  public String 線量計測定デバイスエミュレータ = 線量計 + "測定デバイスエミュレータ";
  public String 線量計リスト = "線量計リスト";
  public String 線量計ID = "線量計ID";
  public String 線量計使用実績 = "線量計使用実績";
  public String 線量計測定データ = "線量計測定データ";
  public String 線量計使用終了確定処理 = "線量計使用終了（返却）確定処理";
  public String 被ばく線量サマリ = "被ばく線量サマリ";
  public String 線量計使用記録 = "線量計使用記録";
  public String 測定データ = "測定データ";
  public String 測定ID = "測定ID";
  public String 測定連番 = "測定連番";
  public String 素子番号 = "素子番号";
  public String 素子タイプ = "素子タイプ";
  public String 線量値 = "線量値";
  public String バックグランド値 = "バックグランド値";

  /*** 環境放射線測定 関連 */

  public String 環境放射線測定管理 = "環境放射線測定管理";
  public String 測定地点 = "測定地点";
  public String 測定地点ID = "測定地点ID";
  public String 測定地点コード = "測定地点コード";
  public String 測定地点名 = "測定地点名";
  public String 測定地点略名 = "測定地点略名";
  public String 環境放射線測定 = "環境放射線測定";
  public String 環境放射線測定ID = "環境放射線測定ID";
  public String 環境放射線測定データ = "環境放射線測定データ";
  public String 環境放射線量 = "環境放射線量";
}
