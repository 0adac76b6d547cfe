/*
 * Builds a menu pane whose center is a titled section of buttons, each of which opens a conversion
 * wizard when pressed. The constructor creates the buttons and the base VBox first, then lays them
 * out, and finally builds an opacity timeline over the base VBox and keeps it in a field. Button
 * presses reach actionPerformed, which tells the buttons apart by comparing the event source by
 * identity.
 */
package ext.module.estl.fx;

import ext.lib.fx.animation.FxAnimationHelper;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.util.FxUtil;
import ext.module.estl.common.EstlWords;
import ext.module.g2repaire.fx.G2RepaierPane;

import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.VBox;

/**
 * メニュー画面
 */
@SuppressWarnings("serial")
public class EstlMenuPane extends FxBorderPane {

	/** G3EASY 最新化ボタン */
	FxButton g3UpdateButton;
	/** G3EASY 他のDB製品への変換ボタン */
	FxButton g3ToAnotherButton;
	/** G2EASY を G3EASY へ変換ボタン */
	FxButton g2ToG3Button;
	/** G2EASY 小数部桁数の修復ボタン */
	FxButton g2ReapierButton;

	/** ベースパネル */
	VBox basePane;
	/** アニメーションヘルパ */
	FxAnimationHelper animationHelper;
	/** タイムライン */
	Timeline timeline;

	/**
	 * コンストラクタ
	 * @throws Exception 予期しない例外
	 */
	public EstlMenuPane() throws Exception {
		EstlWords.getInstance();
		g3UpdateButton = new FxButton("EASY-G3 \u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306e\u66f4\u65b0");
		g3ToAnotherButton = new FxButton("EASY-G3 \u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u3092\u4ed6\u306eDB\u88fd\u54c1\u306b\u5909\u63db");
		g2ToG3Button = new FxButton("EASY-G2 \u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u3092G3\u306b\u5909\u63db");
		g2ReapierButton = new FxButton("EASY-G2 \u5c0f\u6570\u90e8\u6841\u6570\u306e\u4fee\u5fa9");

		basePane = new VBox();
		animationHelper = new FxAnimationHelper();

		// Must run after the buttons and basePane exist, because setComponant wires and adds them;
		// calling it earlier would dereference null fields.
		setComponant();

		// Built after layout so the timeline targets the already filled basePane; it is only
		// stored here, not played.
		timeline = animationHelper.opacity_01(basePane);
	}

	/**
	 * コンポーネントの配置
	 * @throws Exception 予期しない例外
	 */
	protected void setComponant() throws Exception {

		// ベースとなるレイアウトペイン
		VBox menuPane1 = new VBox();
		menuPane1.setAlignment(Pos.TOP_CENTER);
		menuPane1.setPadding(new Insets(8, 8, 8, 8));
		menuPane1.setSpacing(10);

		VBox menuPane2 = new VBox();
		menuPane2.setAlignment(Pos.TOP_CENTER);
		menuPane2.setPadding(new Insets(8, 8, 8, 8));
		menuPane2.setSpacing(10);

		TitledPane titledPane = new TitledPane("\u30c4\u30fc\u30eb", menuPane2);

		// Every button shares the inherited actionEventHandler, so one actionPerformed handles
		// them all.
		g3UpdateButton.setOnAction(actionEventHandler);
		menuPane2.getChildren().add(g3UpdateButton);
		g3ToAnotherButton.setOnAction(actionEventHandler);
		menuPane2.getChildren().add(g3ToAnotherButton);
		g2ToG3Button.setOnAction(actionEventHandler);
		menuPane2.getChildren().add(g2ToG3Button);
		g2ReapierButton.setOnAction(actionEventHandler);
		menuPane2.getChildren().add(g2ReapierButton);

		basePane.getChildren().addAll(titledPane);

		this.setCenter(basePane);

		FxUtil.defaultInitialize(this);
	}

	/**
	 * イベント処理
	 */
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		// Each branch builds a fresh EstlConvertWizerd with a different integer argument, so
		// pressing a button twice opens two separate wizards.
		if (ev.getSource() == g3UpdateButton) {
			// G3イージーの更新
			EstlConvertWizerd convertWizerd = new EstlConvertWizerd(1);
			convertWizerd.show(null);

		} else if (ev.getSource() == g3ToAnotherButton) {
			// G3のDB製品を他のDB製品に変換
			EstlConvertWizerd convertWizerd = new EstlConvertWizerd(2);
			convertWizerd.show(null);

		} else if (ev.getSource() == g2ToG3Button) {
			// G2 を G3 へ変換
			EstlConvertWizerd convertWizerd = new EstlConvertWizerd(3);
			convertWizerd.show(null);

		} else if (ev.getSource() == g2ReapierButton) {
			// 小数部桁数の設定がある場合の修復
			G2RepaierPane g2RepaierPane = new G2RepaierPane();
			g2RepaierPane.show(null);

		}

	}

}
