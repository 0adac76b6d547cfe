/*
 * A message step whose single 了解 button sends the root panel to nextPanelName with preshowValid;
 * the caller must set both package-visible fields before OK is pressed.
 */
package ext.module.rdmd.guest;

public class DtcGuiOptionPanel extends DtcGuiAbstractWizerdPanel {
	private static final long serialVersionUID = -6009263340894806835L;

	String nextPanelName;
	boolean preshowValid;

	public DtcGuiOptionPanel() throws Exception {
		;
	}

	@Override
	public void setDtcGuiRootPanel(DtcGuiRootPanel pa) throws Exception {
		super.setDtcGuiRootPanel(pa);
		setBorderSize(400, 60, 2, 2);
		setOkButton("了解");
	}

	@Override
	public void preShow() throws Exception {

	}

	@Override
	public void okButtonAction() {
		pa.setNextPanel(nextPanelName, preshowValid);
	}
}
