/*
 * Serial monitor that fills the top of the inherited split with an event table and logs each sent
 * or received string as a timestamped row labelled by an RdmdWords entry.
 */
package ext.module.rdmd.z_delete;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.module.rdmd.common.RdmdWords;
import ext.scf4.stub.ScfCalendarStub;

import java.util.Calendar;

public class Z_RdmdSerialMonitorPanel extends Z_RdmdAbstractCommunicationMonitorPanel {
	private static final long serialVersionUID = 2464337237423964668L;

	protected Z_RdmdDataEventTablePanel dataEventTablePanel = new Z_RdmdDataEventTablePanel();

	public Z_RdmdSerialMonitorPanel() throws Exception {
		// init runs in this constructor body, after the field initializer has already created
		// dataEventTablePanel.
		init();
	}

	protected void init() {
		this.splitPane.add(this.dataEventTablePanel, "top");
		this.splitPane.setDividerLocation(280);
	}

	public void addSendingData(String data) {
		String timeStamp = "";
		// If the calendar cannot be read, the error is logged and the row is still added with an
		// empty timestamp; addReceivingData does the same.
		try {
			Calendar calendar = ScfCalendarStub.getInstance().getCalendar();
			timeStamp = BcTimeUtil.toString(calendar, "yyyy/MM/dd HH:mm:ss.SSS");
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
		this.dataEventTablePanel.addData(timeStamp, RdmdWords.getInstance().送信, data);
	}

	public void addReceivingData(String data) {
		String timeStamp = "";
		try {
			Calendar calendar = ScfCalendarStub.getInstance().getCalendar();
			timeStamp = BcTimeUtil.toString(calendar, "yyyy/MM/dd HH:mm:ss.SSS");
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
		this.dataEventTablePanel.addData(timeStamp, RdmdWords.getInstance().受信, data);
	}
}
