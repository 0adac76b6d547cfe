/*
 * Final panel that shows the install result and closes the program. setParent runs when setStep
 * first reaches this step, which is after the install thread has set isSuccess, so the text
 * reflects the finished run.
 */
package ext.module.estl.swg;

import ext.base.core.BcStringUtil;
import ext.lib.swg.SwgTextArea;

import java.awt.BorderLayout;
import java.awt.Font;

//完了画面
public class EsinConfigurationPanel71
	extends EsinAbstracConfigurationPanel{
	SwgTextArea textArea = new SwgTextArea();

	public EsinConfigurationPanel71() throws Exception {
	}

	public void setParent(EsinInstallerRoot installerRoot) throws Exception {
		super.setParent(installerRoot);
		setNextButton("閉じる");
		setComponent();
	}

	protected void setComponent() throws Exception {
		textArea.setFont(new Font("Serif", Font.BOLD, 14));
		textArea.setLineWrap(true);
		textArea.setEditable(false);
		compoPanel.setLayout(new BorderLayout());
		compoPanel.add(textArea, BorderLayout.CENTER);
		String msg = null;
		if(installerRoot.isSuccess)
		{
			msg = "インストールが成功しました。";
		} else 
		{
			// On failure the text is reason; if that is null or empty, the area stays blank.
			msg = installerRoot.reason;
		}
		
		if(!BcStringUtil.isEmpty(msg)){
			textArea.setText(msg);
		}

	}

	public void nextButtonAction() throws Exception {
		// Ends the JVM through System.exit(0) without asking again.
		installerRoot.doExit();
	}
}
