/*
 * Default base for person attribute pages: it holds the person and a loaded flag, and returns
 * itself as the component. Validation and storing do nothing by default.
 */
package ext.module.psni.swg;

import ext.base.core.BcStringUtil;
import ext.lib.swg.SwgDecoratePanel;
import ext.module.psni.model.PsniPersonWrapper;

import java.util.List;

import javax.swing.JComponent;

public abstract class PsniPersonAtributePanel
	extends SwgDecoratePanel
	implements PsniPersonAtributeContext {
	private static final long serialVersionUID = 1383378022333450355L;

	/**
	 * True once the current person's data is in the panel; setPerson and conditionChenged clear
	 * it.
	 */
	protected boolean doseLoaded;

	protected String atributeName;

	protected PsniPersonWrapper personWrapper;

	@Override
	public void setPerson(PsniPersonWrapper personWrapper)
		throws Exception {

		// Changing the person clears the flag, so the next show loads the new person's data.
		this.personWrapper = personWrapper;
		setDataLoadFlag(false);
	}

	@Override
	public PsniPersonWrapper getPerson() {
		return personWrapper;
	}

	@Override
	public String getAtributeName() {
		// With no attribute name set (null or empty), the component name is used, which also
		// appears in export file names.
		if (!BcStringUtil.isEmpty(atributeName)) {
			return atributeName;
		}
		return getName();
	}

	public void setAtributeName(String atributeName) {
		this.atributeName = atributeName;
	}

	@Override
	public void getDataCheckMessage(List msgList)
		throws Exception {
	}

	@Override
	public void storeData()
		throws Exception {
	}

	@Override
	public JComponent getComponent() {
		return this;
	}

	public void setDataLoadFlag(boolean doseLoaded) {
		this.doseLoaded = doseLoaded;
	}

	public boolean getDataLoadFlag() {
		return doseLoaded;
	}

	@Override
	public void close()
		throws Exception {

		super.close();
	}
}
