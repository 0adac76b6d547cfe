/*
 * Supplies the UD-716 views to the shared monitor base class: a reading list and a group of four
 * grow charts, handed over through the two getters. Readings and grow data can arrive off the
 * JavaFX thread, so every visible change is queued with Platform.runLater.
 */
package ext.module.rdmd.ud716.fx;

import ext.base.log.BcLogUtil;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.stub.RdmdDosimeterStub;
import ext.module.rdmd.ud5120.fx.Ud5120AbstractMonitorPane;
import ext.module.rdmd.ud5120.fx.Ud5120GrowChartPane;
import ext.module.rdmd.ud5120.model.Ud5120Grow;
import ext.module.rdmd.ud716.model.Ud716Reading;
import ext.module.rdmd.ud716.stub.Ud716ReadingStub;

import javafx.application.Platform;
import javafx.scene.Node;

/**
 * UD-716用モニター画面
 */
public class Ud716MonitorPane extends Ud5120AbstractMonitorPane {

  MdUd716ReadingMonitorPane readingMonitorPane = new MdUd716ReadingMonitorPane();
  MdUd716GrowChart4Pane growChart4Pane = new MdUd716GrowChart4Pane();

  /**
   * コンストラクタです。
   * @throws Exception
   */
  public Ud716MonitorPane() throws Exception {

    setComponant();

  }

  @Override
  public void addReading(int readingId) throws Exception {

    // Loads the reading by id from the stub and inserts it at the head of the list, so the newest
    // entry is shown first. The list update and the redraw are deferred to the FX thread.
    Ud716Reading reading = Ud716ReadingStub.getInstance().getReading(readingId);
    RdmdDosimeter dosimeter = RdmdDosimeterStub.getInstance().getDosimeter(reading.dosimeterId);

    Platform.runLater(new Runnable() {
      @Override
      public void run() {
        try {
          readingMonitorPane.dosimeterCodeMap.put(reading.dosimeterId, dosimeter.code);
          readingMonitorPane.dataList.add(0, reading);
          readingMonitorPane.setComponant2();

        } catch (Exception ex) {
          // Errors in the deferred task are logged rather than rethrown, because nothing on the FX
          // thread would catch them.
          BcLogUtil.error(ex);
        }
      }
    });

  }
  
  @Override
  public void addGrow(Ud5120Grow grow, RdmdDosimeter dosimeter) {
    Platform.runLater(new Runnable() {
      @Override
      public void run() {
        try {
          BcLogUtil.debug(new StringBuilder("grow.elementNo=").append(grow.elementNo).toString());

          // elementNo is 1-based: element 1 goes to chart index 0 and element 4 to index 3. A
          // number outside 1 to 4 throws an exception, which is logged.
          Ud5120GrowChartPane growChartPane = growChart4Pane.growChartPanes[grow.elementNo - 1];
          growChartPane.setData(grow);
        } catch (Exception ex) {
          BcLogUtil.error(ex);
        }
      }
    });
    
  }

  /**
   * 読取一覧を表示する"一覧"を戻します。
   * @return
   * @throws Exception
   */
  @Override
  public Node getReadingMonitorPane() throws Exception {
    return readingMonitorPane;
  }
  @Override
  public Node getGrowMonitorPane() throws Exception {
    return growChart4Pane;
  }

  

}
