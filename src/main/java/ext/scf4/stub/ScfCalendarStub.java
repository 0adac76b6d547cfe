/*
 * Client stub of ScfCalendarRMO: getCalendar returns the server's current date and time.
 */
package ext.scf4.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf.client.ScfClientContainer;
import ext.scf4.rmo.ScfCalendarRMO;

import java.util.Calendar;

/**
 * カレンダーのスタブ
 */
public class ScfCalendarStub {

	private static ScfCalendarStub instance = new ScfCalendarStub();

	private ScfCalendarStub() {
	}

	public static ScfCalendarStub getInstance() {
		return instance;
	}

	/**
	 * サーバの現在日時
	 */
	public Calendar getCalendar() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfCalendarRMO.class.getName());
		// The RMO class and method are named by string, so renaming ScfCalendarRMO.getCalendar
		// breaks this call only at run time, not at compile time.
		rmiReq.setMethodName("getCalendar");
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// Reads back the Calendar that ScfCalendarRMO.getCalendar adds as the response's data.
		return rmiRes.getDataAsCalendar();
	}
}
