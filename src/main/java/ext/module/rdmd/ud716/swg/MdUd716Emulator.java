/*
 * A Swing panel, shown in its own frame by main, where the user enters the four element readings, a
 * factor and three minimum values, then presses 計算 to run a UD-716 calculation and see the
 * resulting dose. On the OK action, calculation parses those fields and passes them to
 * Ud716Calc.createMeasurementUd802, the readings in a reading against a zero background, along with
 * a newly created dosimeter and measurement. The
 * filled measurement is then pushed into a read-only dose panel. The window field is set only by
 * showAsFrame, and both the cancel button and the window close box end in colse, which disposes
 * that window and ends the JVM.
 */
package ext.module.rdmd.ud716.swg;

import ext.base.core.BcConstants;
import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdex.swg.RdexMeasurementDosePanel;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.ud716.client.Ud716Calc;
import ext.module.rdmd.ud716.model.Ud716Reading;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * シミュレータ
 */
public class MdUd716Emulator extends SwgDecoratePanel {

	private static final long serialVersionUID = 7541305724248126408L;

	/**
	 * Four text fields shown in rows ELM1 to ELM4, each 34 wide and starting with the text "0000".
	 */
	SwgTextField elem1Field = new SwgTextField("0000");
	SwgTextField elem2Field = new SwgTextField("0000");
	SwgTextField elem3Field = new SwgTextField("0000");
	SwgTextField elem4Field = new SwgTextField("0000");

	/**
	 * The factor NF and three minimum valid doses in uSv, as the labels say; calculation reads
	 * their text as doubles.
	 */
	SwgNumberField nfField = new SwgNumberField(-1, 3, false, "0.7");
	SwgNumberField xGammaValidlyMinField = new SwgNumberField(-1, 3, false, "100.0");
	SwgNumberField betaValidlyMinField = new SwgNumberField(-1, 3, false, "300.0");
	SwgNumberField nthValidlyMinField = new SwgNumberField(-1, 3, false, "500.0");

	/**
	 * Shows the measurement filled in by calculation; setComponent makes it non-editable, so it
	 * only displays results.
	 */
	RdexMeasurementDosePanel measurementDosePanel = new RdexMeasurementDosePanel();

	/**
	 * Assigned only in showAsFrame, and colse calls dispose on it, so colse must not run before
	 * the panel has been shown as a frame.
	 */
	Window window;

	public MdUd716Emulator() throws Exception {

		//  スーパークラスのメソッドを呼び出す
		super();

		//  ボーダーを設定
		setBorderSize(8, 48, 0, 0);

		//  OK ボタンのラベルを設定
		setOkButton("計算");
		//  キャンセルボタンのラベルを設定
		setCancelButton("終了");

		// The north panel gets a CardLayout with a 16 horizontal and 8 vertical gap.
		northPanel.setLayout(new CardLayout(16, 8));

		//  GUI コンポーネントを作成
		setComponent();
	}

	/**
	 * GUI コンポーネントを作成する。
	 */
	protected void setComponent() {

		// Rows are placed at absolute positions: ly starts one row height down and grows by
		// rowHeight + rowGap per row. Labels fill a 140-wide right-aligned column, and fields
		// start colGap to the right of it.
		final int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		final int rowGap = SwgUtil.getRowGap(getFont());
		final int colGap = SwgUtil.getColGap(getFont());
		int c1x = 0;
		int c1w = 140;
		int c2x = c1x + c1w + colGap;
		int ly = rowHeight;

		SwgUtil.setLocation(centerPanel, new JLabel("ELM1", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, elem1Field, c2x, ly, 34, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("ELM2", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, elem2Field, c2x, ly, 34, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("ELM3", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, elem3Field, c2x, ly, 34, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("ELM4", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, elem4Field, c2x, ly, 34, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("係数 NF", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, nfField, c2x, ly, 60, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("X・γ 最小有効値(uSv)", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, xGammaValidlyMinField, c2x, ly, 60, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("β 最小有効値(uSv)", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, betaValidlyMinField, c2x, ly, 60, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("Nth 最小有効値(uSv)", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, nthValidlyMinField, c2x, ly, 60, rowHeight);
		ly += rowHeight + rowGap;

		// Skips one more empty row, so the dose panel sits apart from the input rows.
		ly += rowHeight + rowGap;

		measurementDosePanel.setComponent();
		measurementDosePanel.setEditable(false);
		// The dose panel is indented 40 from the label column, below the blank row.
		SwgUtil.setLocation(centerPanel, measurementDosePanel, c1x + 40, ly, -1, -1);

	}

	/**
	 * 計算する。
	 * @throws Exception 例外
	 */
	public void calculation() throws Exception {

		// The calculator fills measurement, which is then displayed.
		RdmdDosimeter dosimeter = new RdmdDosimeter();			// 線量計
		Ud716Reading up716pMeasurement = new Ud716Reading();	// UD-716測定
		Ud716Reading up716pMeasurementBg = new Ud716Reading();	// UD-716測定 (バックグランド)
		RdexMeasurement measurement = new RdexMeasurement();	// 測定作成

		// 画面からデータ設定: ELM1-4 are the element readings, against a background of zero
		SwgTextField[] elemFields = { elem1Field, elem2Field, elem3Field, elem4Field };
		for (int i = 0; i < elemFields.length; i++) {
			up716pMeasurement.doses[i].exposureUsv = BcNumberUtil.parseDouble(elemFields[i].getText());
			up716pMeasurementBg.doses[i].exposureUsv = 0.0;
		}
		double nf = BcNumberUtil.parseDouble(nfField.getText());
		// Any parse failure or calculator exception leaves this method without updating the dose
		// panel and is caught in okButtonAction.
		double xGammaValidlyMin = BcNumberUtil.parseDouble(xGammaValidlyMinField.getText());
		double betaValidlyMin = BcNumberUtil.parseDouble(betaValidlyMinField.getText());
		double nthValidlyMin = BcNumberUtil.parseDouble(nthValidlyMinField.getText());

		// 測定作成
		Ud716Calc ud716cCalc = new Ud716Calc();
		ud716cCalc.createMeasurementUd802(dosimeter, up716pMeasurement, up716pMeasurementBg, nf, xGammaValidlyMin, betaValidlyMin, nthValidlyMin, measurement);

		// 計算後の出力
		measurementDosePanel.setData(measurement);

	}

	/**
	 * 計算を実行し、失敗したときはエラーを表示する。
	 */
	@Override
	protected void okButtonAction() {
		// Exceptions are logged at debug level and their message is shown in an error dialog, so a
		// bad entry leaves the window open for correction.
		try {
			calculation();

		} catch (Exception ex) {

			BcLogUtil.debug(ex);

			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);

		}

	}

    /**
     * キャンセル ボタンのアクションを定義する。
	 * @throws Exception 例外
     */
    @Override
    protected void cancelButtonAction() throws Exception {

        // The superclass action runs first; colse then ends the process, so nothing placed after
        // it would run.
        super.cancelButtonAction();

		colse();
    }

	/**
	 * Disposes the frame, clears the reference and then calls System.exit(0), which terminates the
	 * whole JVM, not just this window.
	 */
	public void colse() {
		window.dispose();
		window = null;
	    System.exit(0);
	}

	/**
	 * フレームとして表示する。
	 */
	public void showAsFrame() {

		JFrame frame = new JFrame();
		window = frame;

		frame.getContentPane().add(this, BorderLayout.CENTER);

		// ウィンドウを閉じたときの処理を指定する。
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				// Builds a synthetic event whose source is cancelButton, so the superclass
				// dispatch treats it as a cancel press.
				actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});

		frame.setResizable(false);
		frame.setTitle("Matsushita UD-802 評価式シミュレータ Ver." + BcConstants.LIB_VERSION_CODE);

		// 画面中央へ移動
		SwgUtil.setCenter(window, 540, 440);

		window.setVisible(true);
	}

	/**
	 * この {@link MdUd716Emulator} のエントリポイント。
	 * @param args 引数はない。
	 */
	public static void main(String[] args) {

		// If the constructor throws, the error is logged and no frame is shown.
		try {

			//  オブジェクトを作成して
			MdUd716Emulator ud716Emulator = new MdUd716Emulator();
			//  GUI パネルを表示する
			ud716Emulator.showAsFrame();

		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}

}
