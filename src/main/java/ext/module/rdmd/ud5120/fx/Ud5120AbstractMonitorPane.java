/*
 * Lays out a monitor screen and receives Ud5120Event callbacks. setComponant puts a reading area
 * on top of a horizontal split that holds a grow area and the communication log. Subclasses fill
 * the two areas by overriding getReadingMonitorPane and getGrowMonitorPane, which return null
 * here. Sent and received data are appended to the log on the JavaFX thread, and online status
 * goes to the log pane's text field.
 */
package ext.module.rdmd.ud5120.fx;

import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.util.FxUtil;
import ext.module.rdmd.ud5120.client.Ud5120Event;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TabPane;

public abstract class Ud5120AbstractMonitorPane extends FxBorderPane implements Ud5120Event {
    SplitPane splitPane1 = new SplitPane();
    SplitPane splitPane2 = new SplitPane();
    Ud5120CommunicationLogPane communicationLogPane = new Ud5120CommunicationLogPane();
    FxBorderPane readingMonitortBasePane = new FxBorderPane();
    FxBorderPane growMonitortBasePane = new FxBorderPane();
    TabPane bottomTabPane = new TabPane();

    /**
     * The constructor builds nothing, so a subclass must call setComponant to get the layout.
     */
    public Ud5120AbstractMonitorPane() throws Exception {
    }

    protected void setComponant() throws Exception {
        // 縦型スプリット
        setCenter(splitPane1);
        splitPane1.setOrientation(Orientation.VERTICAL);

        splitPane1.getItems().addAll(readingMonitortBasePane, splitPane2);

        // ReadingMonitor
        Node readingMonitortPane = getReadingMonitorPane();
        // A null pane leaves the reading base pane empty, and the split keeps its slot.
        if (readingMonitortPane != null) {
            readingMonitortBasePane.setCenter(readingMonitortPane);
        }

        // 横型スプリット
        splitPane2.setOrientation(Orientation.HORIZONTAL);

        splitPane2.getItems().addAll(growMonitortBasePane, communicationLogPane);

        Node ｇrowMonitorPane = getGrowMonitorPane();
        if (ｇrowMonitorPane != null) {
            growMonitortBasePane.setCenter(ｇrowMonitorPane);
        }
    }

    public void actionPerformed(ActionEvent ev) throws Exception {
        super.actionPerformed(ev);
    }

    public void setOnlineStatus(boolean isOnline) throws Exception {
        BcLogUtil.debug("setOnlineStatus:isOnline=" + isOnline);
        String str = "Offline";
        if (isOnline) {
            str = "Online";
        }
        // Like the data callbacks below, this writes the text field on the JavaFX thread.
        final String status = str;
        Platform.runLater(new Runnable() {
            public void run() {
                communicationLogPane.textField.setText(status);
            }
        });
    }

    public void sendingData(final String data, final int resCode) throws Exception {
        BcLogUtil.debug("sendingData:data=" + data + " resCode=" + resCode);

        // Work is posted with Platform.runLater because the log's table must change on the JavaFX
        // thread. Runnable.run cannot throw checked exceptions, so failures are only logged.
        // resCode appears only in the debug log.
        Platform.runLater(new Runnable() {
            public void run() {
                try {
                    communicationLogPane.addSendingData(data);

                } catch (Exception ex) {
                    BcLogUtil.error(ex);
                }
            }
        });
    }

    public void receivingData(final String data) throws Exception {
        Platform.runLater(new Runnable() {
            public void run() {
                try {
                    communicationLogPane.addReceivingData(data);

                } catch (Exception ex) {
                    BcLogUtil.error(ex);
                }
            }
        });
    }

    public Node getReadingMonitorPane() throws Exception {
        return null;
    }

    public Node getGrowMonitorPane() throws Exception {
        return null;
    }

    /**
     * Creates a Node from a class name through reflection the first time setup runs, then centres
     * it. A non-null clazz marks the work as done, so later calls return at once. If Class.forName
     * throws, clazz stays null and the next call tries again.
     */
    class InnnerTempPane extends FxBorderPane {
        public String className;
        Class clazz;

        public InnnerTempPane(String className) throws Exception {
            this.className = className;
        }

        public void setup() throws Exception {
            if (clazz != null) {
                return;
            }

            clazz = Class.forName(className);
            Node node = (Node) BcReflectUtil.getInstance(clazz);

            setCenter(node);

            FxUtil.defaultInitialize(this);
        }
    }
}
