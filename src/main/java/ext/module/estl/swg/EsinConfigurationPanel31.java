/*
 * Serial-number and password step. setComponent places two labelled fields and a red notice at
 * fixed pixel positions in compoPanel, and setParent sets the buttons and the description around
 * them.
 */
package ext.module.estl.swg;

import ext.base.util.BcWords;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

/**
 * シリアル入力
 * 
 * 
 */
public class EsinConfigurationPanel31 extends EsinAbstracConfigurationPanel {
    SwgTextField serialCodeField = new SwgTextField();
    JPasswordField passwordField = new JPasswordField();

    public EsinConfigurationPanel31() throws Exception {
    }

    @Override
    public void setParent(EsinInstallerRoot installerRoot) throws Exception {
	super.setParent(installerRoot);

	setNextButton(BcWords.getInstance().next);
	setCancelButton(BcWords.getInstance().cancel);
	setComponent();

	setDescription("シリアル番号及びパスワードを入力して下さい。", -1);
    }

    protected void setComponent() throws Exception {
	int rowHeight = 22;
	int rowGap = 2;
	int labelWidth = 120;
	int x1 = 4;
	// With x1 at 4 and labelWidth at 120, the fields start at x2 = 132, which leaves an 8-pixel
	// gap after the right-aligned labels.
	int x2 = x1 + labelWidth + 8;
	int lY = 4;

	// lY is advanced before each row, so the rows sit at y 28, 52 and 76: 4 plus multiples of
	// rowHeight 22 plus rowGap 2.
	lY = lY + rowHeight + rowGap;
	SwgUtil.setLocation(compoPanel, new JLabel("シリアル番号", SwingConstants.RIGHT), x1, lY, labelWidth, rowHeight);
	SwgUtil.setLocation(compoPanel, serialCodeField, x2, lY, 200.0, rowHeight);

	lY = lY + rowHeight + rowGap;
	SwgUtil.setLocation(compoPanel, new JLabel("パスワード", SwingConstants.RIGHT), x1, lY, labelWidth, rowHeight);

	SwgUtil.setLocation(compoPanel, passwordField, x2, lY, 200.0, rowHeight);
	// The password field copies the serial field's colours so both inputs look the same.
	passwordField.setBackground(serialCodeField.getBackground());
	passwordField.setForeground(serialCodeField.getForeground());

	lY = lY + rowHeight + rowGap;
	JLabel tmpLabel = new JLabel("※本リリースでは入力の必要はありません。");
	tmpLabel.setForeground(Color.red);
	SwgUtil.setLocation(compoPanel, tmpLabel, x1, lY, 600.0, rowHeight);

    }

    @Override
    public void nextButtonAction() throws Exception {
	installerRoot.nextStep();
    }
}
