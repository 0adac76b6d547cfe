/*
 * Singleton that wires up the UD5120 client. strat creates the serial device and session, which
 * also starts the receiving thread, and opens a debug log file. It then schedules UI work on the
 * FX thread. That work builds the monitor pane, makes it the session's event interface, adds it as
 * a tab and calls load. load reads the serial parameters and reopens the session, and any failure
 * is shown in a dialog over the monitor pane.
 */
package ext.module.rdmd.ud5120.client;

import ext.appfw.common.AfbApplication;
import ext.base.log.BcLogConstants;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.util.BcWords;
import ext.lib.comm.CommSerialParameters;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.util.FxOptionPane;
import ext.module.apcm.fx.ApcmDesktopContentPane;
import ext.module.rdmd.common.RdmdWords;
import ext.module.rdmd.device.RdmdSerialDevice;
import ext.module.rdmd.ud5120.common.Ud5120Constants;
import ext.module.rdmd.ud5120.fx.Ud5120MonitorPane;

import java.io.File;

public class Ud5120Service {

	private static Ud5120Service instance = new Ud5120Service();

	public RdmdSerialDevice	serialDevice;
	public Ud5120Session ud5120Session;
	Ud5120MonitorPane monitorPane;
	private Ud5120Service(){}

	public static Ud5120Service getInstance() {
		return instance;
	}

	BcLogger logger;
	/**
	 * Order matters here. load runs only after setEventIF, because the session's open and close
	 * report to that event interface, and load needs monitorPane for its dialogs.
	 */
	public void strat(final ApcmDesktopContentPane desktopContentPane) throws Exception {
		serialDevice = new RdmdSerialDevice();
		serialDevice.typeId = 52101;
		
		ud5120Session = new Ud5120Session();
		ud5120Session.setDevice(serialDevice);
		
		String path = Ud5120Constants.connectionLog;
		File logFile = new File(AfbApplication.getInstance().toReal(path));
		logger = BcLogUtil.createLogger("", BcLogConstants.LogLevel.DEBUG, logFile);
		
		FxPlatform.runLater(new Runnable() {
			
			@Override
			public void run() {
				try {
					monitorPane = new Ud5120MonitorPane();
					ud5120Session.setEventIF(monitorPane);
					desktopContentPane.addTab(monitorPane, RdmdWords.getInstance().読取データモニタ);

					Ud5120Service.getInstance().load();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});
	}

	public void load() throws Exception {
		CommSerialParameters serialParameters = null;
		try {
			serialParameters = Ud5120ClientUtil.getInstance().getSerialParameters();
		} catch (Exception ex) {
			// If this fails, show the error and skip the block below.
			FxOptionPane.showMessageDialog(monitorPane.getScene().getWindow(), ex.getMessage(), BcWords.getInstance().error, 0);
			return;
		}

		try {
			this.serialDevice.setSerialParameters(serialParameters);
			// Closing first lets load be called again to reconnect with new parameters. close
			// leaves the port alone when it is not open.
			this.ud5120Session.close();
			this.ud5120Session.open();
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			FxOptionPane.showMessageDialog(monitorPane.getScene().getWindow(), ex.getMessage(), BcWords.getInstance().error, 0);
		}
	}

}
