/*
 * Server side of ScfCalendarStub: answers with the server's current date and time, so that the
 * times clients write (dosimeter use ends, gateway passes) all come from one clock.
 */
package ext.scf4.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;

import java.util.Calendar;

/**
 * カレンダーのRMO
 */
public class ScfCalendarRMO extends RmiAbstractRMO {

	public ScfCalendarRMO() {
		objectPoolEnabled = true;
	}

	/**
	 * サーバの現在日時を返します。<br>
	 * Respons 0: 現在日時 (Calendar)
	 */
	public void getCalendar(RmiRmoArgument rmoArg) throws Exception {
		rmoArg.getRespons().addData(Calendar.getInstance());
	}
}
