/*
 * Callbacks a device session reports through: opening, sending, received data at three levels (raw
 * bytes, one parsed response, a list of responses), trend progress and errors; any callback may
 * throw.
 */
package ext.module.rdmd.zp144.common;

import ext.module.rdmd.zp144.model.Zp144ReadingData;

import java.util.EventListener;
import java.util.List;

public interface Zp144EventHandler extends EventListener {

  void opened(Object sender) throws Exception;
  void dataSended(Object sender) throws Exception;
  void dataReceived1(byte[] data) throws Exception;
  void dataReceived2(Zp144Response zp144Response) throws Exception;
  void dataReceived3(List<Zp144Response> zp144ResponseList) throws Exception;
  void trendInfo(int trendIndex) throws Exception;
  void trendInfo2(Zp144ReadingData readingData) throws Exception;
  void error(Exception ex) throws Exception;
}
