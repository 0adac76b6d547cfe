/*
 * Wizard page with no content of its own; once attached to its root panel, it sets a fixed border
 * size.
 */
package ext.module.rdmd.bak;

import ext.module.rdmd.guest.DtcGuiAbstractWizerdPanel;
import ext.module.rdmd.guest.DtcGuiRootPanel;

public class DtcGuiWaitingPanel extends DtcGuiAbstractWizerdPanel {

	private static final long serialVersionUID = -6373396267170057901L;

	public DtcGuiWaitingPanel() throws Exception {
		
	}
	
	@Override
	public void setDtcGuiRootPanel(DtcGuiRootPanel parentPanel) throws Exception {

		super.setDtcGuiRootPanel(parentPanel);
		
		// Applied only on attach, after super.
		this.setBorderSize(140, 60, 2, 2);
	}
	
}
