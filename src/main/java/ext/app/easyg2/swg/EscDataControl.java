/*
 * Contract for a titled component whose data can be loaded, stored and checked into a message
 * list.
 */
package ext.app.easyg2.swg;

import java.awt.Component;
import java.util.List;

public interface EscDataControl {

	public String getTitle();
	
	public void getCheckMessage(List msgList);
	public void storeData() throws Exception;
	public void loadData() throws Exception;
	
	public Component getComponent();
	
}
