/*
 * Contract for one attribute page of a person editor: it takes a person, names itself, adds
 * validation messages to a list, stores data and gives back its Swing component.
 */
package ext.module.psni.swg;

import ext.module.psni.model.PsniPersonWrapper;

import java.util.List;

import javax.swing.JComponent;

public interface PsniPersonAtributeContext {
	public void setPerson(PsniPersonWrapper personWrapper)
		throws Exception;

	public PsniPersonWrapper getPerson();

	public String getAtributeName();

	public void getDataCheckMessage(List msgList)
		throws Exception;

	public void storeData()
		throws Exception;

	public JComponent getComponent();
}
