/*
 * Runs a measurement transfer in two modal steps. The first dialog edits the host settings and
 * writes them into hostAddress and hostPort. The status dialog then calls start when it opens, and
 * start passes those fields to a worker thread.
 */
package ext.module.rdmd.bak;

import java.awt.Component;
import java.util.List;

public class DtcMeasurementTransfer implements DtcStatusListener {

	public DtcMeasurementTransfer() throws Exception {
	}

	String hostAddress;
	int hostPort;
	List<Integer> measurementIdList;
	
	public void showAsDialog(Component ownerCompo) throws Exception {
		//1:Show the transfer settings dialog
		DtcMeasurementTransferPanel measurementTransferPanel = new DtcMeasurementTransferPanel(this);

		if (measurementTransferPanel.showAsDialog(ownerCompo) == false) {
			return;
		}
		
		//2:Show the transfer status dialog
		measurementTransferStatusPanel.addtStatusListener(this);
		measurementTransferStatusPanel.showAsDialog(ownerCompo);
	}

	/**
	 * Created with this object, so start can pass the same status panel to the thread, which
	 * closes it when the transfer ends.
	 */
	DtcMeasurementTransferStatusPanel measurementTransferStatusPanel = new DtcMeasurementTransferStatusPanel();
	public void start() throws Exception {
		DtcMeasurementTransferThread measurementTransferThread = new DtcMeasurementTransferThread();
		measurementTransferThread.setHostInformation(hostAddress, hostPort);
		// The thread starts itself in its constructor, and setData releases it to run the
		// transfer.
		measurementTransferThread.setData(measurementIdList, null, measurementTransferStatusPanel);
	}
}
