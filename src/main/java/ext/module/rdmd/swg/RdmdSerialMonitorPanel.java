/*
 * Shows serial traffic as rows in a data event table, placed in the top of the inherited split
 * pane with the divider 280 pixels down. addSendingData and addReceivingData each stamp a row with
 * the current time from ScfCalendarStub, to the millisecond. They then tag the row with a send or
 * receive label from RdmdWords.
 */
package ext.module.rdmd.swg;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.module.rdmd.common.RdmdWords;
import ext.scf4.stub.ScfCalendarStub;

import java.util.Calendar;

import javax.swing.JSplitPane;

public class RdmdSerialMonitorPanel extends RdmdAbstractCommunicationMonitorPanel{

	protected RdmdDataEventTablePanel dataEventTablePanel = new RdmdDataEventTablePanel();

	public RdmdSerialMonitorPanel() throws Exception {
		init();
	}

	protected void init(){
		splitPane.add(dataEventTablePanel, JSplitPane.TOP);
		splitPane.setDividerLocation(280);
	}

	public void addSendingData(String data) {
		String timeStamp = "";
		try {
			Calendar calendar = ScfCalendarStub.getInstance().getCalendar();
			timeStamp = BcTimeUtil.toString(calendar, "yyyy/MM/dd HH:mm:ss.SSS");
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
		dataEventTablePanel.addData(timeStamp, RdmdWords.getInstance().送信, data);
	}

	public void addReceivingData(String data) {
		String timeStamp = "";
		try {
			Calendar calendar = ScfCalendarStub.getInstance().getCalendar();
			timeStamp = BcTimeUtil.toString(calendar, "yyyy/MM/dd HH:mm:ss.SSS");
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
		dataEventTablePanel.addData(timeStamp, RdmdWords.getInstance().受信, data);
	}
}
