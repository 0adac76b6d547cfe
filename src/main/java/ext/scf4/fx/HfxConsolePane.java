/*
 * A read-only, wrapping text area used as a console, coloured with the look-and-feel manager's
 * console colours after converting them from AWT to JavaFX. addData turns any non-null object into
 * text with toString and appends it on its own line.
 */
package ext.scf4.fx;

import ext.base.core.BcStringUtil;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.util.FxColorUtil;
import ext.lib.swg.lookAndFeel.SwgLafManager;

import javafx.scene.paint.Color;

/**
 * Manages the console.
 */
public class HfxConsolePane extends FxTextArea {

	/**
	 * Constructs a HfxConsolePane.
	 */
	public HfxConsolePane() throws Exception {
		setEditable(false);
		setWrapText(true);

		Color bgColor = FxColorUtil.convColorFromAwt(SwgLafManager.getInstance().consoleBgColor);
		Color fgColor = FxColorUtil.convColorFromAwt(SwgLafManager.getInstance().consoleFgColor);
		setContentStyle(FxCssUtil.backgroundColor(bgColor).toString());
		setStyle(FxCssUtil.createStyle_TextFill(fgColor).toString());
	}

	/**
	 * データを設定する。
	 * @param data 表示するデータ
	 */
	public void addData(Object data) {
		// Null input is ignored, so nothing is appended and no empty line appears.
		if (data == null) {
			return;
		}
		addData_L2(data.toString());
	}

	/**
	 * データを追加する。
	 * @param data 表示するデータ
	 */
	protected void addData_L2(CharSequence data) {
		// A newline is added only when text already exists, so the first entry has no leading
		// break and each later one starts on a new line.
		if (!BcStringUtil.isEmpty(getText())) {
			this.appendText("\n");
		}
		this.appendText(data.toString());
	}
}
