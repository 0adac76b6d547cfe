package ext.scf4.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ext.lib.rmi.model.RmiRequest;
import ext.scf5.swg.ScreenTestServer;

import javax.swing.JFrame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * HswgProcessingPane runs a request on the server while its dialog shows progress; when the
 * server method fails, the dialog closes and the server's exception reaches the caller.
 */
class HswgProcessingPaneTest {

	@BeforeAll
	static void startServer() throws Exception {
		ScreenTestServer.start();
	}

	@Test
	void serverExceptionReturnedToCaller() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(FailingRMO.class.getName());
		rmiReq.setMethodName("fail");
		rmiReq.addData("台帳の更新に失敗しました");

		JFrame frame = ScreenTestServer.onEdt(() -> {
			JFrame ownerFrame = new JFrame("owner");
			ownerFrame.setSize(200, 100);
			ownerFrame.setVisible(true);
			return ownerFrame;
		});
		try {
			Exception ex = assertThrows(Exception.class, () -> ScreenTestServer.onEdt(() -> {
				HswgProcessingPane processingPane = new HswgProcessingPane();
				processingPane.setRequest(rmiReq);
				processingPane.showAsDiaolg(frame, "処理中");
				return null;
			}));
			assertEquals("台帳の更新に失敗しました", ex.getMessage());
		} finally {
			ScreenTestServer.onEdt(() -> {
				frame.dispose();
				return null;
			});
		}
	}
}
