/*
 * The exception handler SwgUtil uses by default: it logs the exception and, where a screen can be
 * shown, reports its message in an error dialog parented to the source when that is a component.
 */
package ext.lib.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcExceptionHandler;
import ext.base.util.BcWords;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

public class SwgExceptionHandler implements BcExceptionHandler {

	@Override
	public void handleException(Throwable cause, Object src) {
		BcLogUtil.error(cause);
		if (GraphicsEnvironment.isHeadless()) {
			return;
		}
		Component parentComponent = (src instanceof Component) ? (Component) src : null;
		JOptionPane.showMessageDialog(parentComponent, BcLogUtil.convertMessage(cause),
				BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
	}
}
