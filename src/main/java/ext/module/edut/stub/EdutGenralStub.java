/*
 * Client-side proxy that turns lecture and attendance operations into remote calls. Each method
 * builds an RmiRequest naming a server class and method, appends the arguments in the order the
 * remote method takes them, and sends it through the agent from ScfClientContainer. One shared
 * instance serves all callers, and no state is kept between calls.
 */
package ext.module.edut.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.edut.model.EdutAttendance;
import ext.module.edut.rmo.EdutAttendanceRMO;
import ext.module.edut.rmo.EdutLectureRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

public class EdutGenralStub {
  private static EdutGenralStub instance = new EdutGenralStub();

  public static EdutGenralStub getInstance() {
    return instance;
  }

  public List deleteLecture(List<Integer> dataIdList, int domainId) throws Exception {
    RmiRequest rmiReq = new RmiRequest();
    rmiReq.setClassName(EdutLectureRMO.class.getName());
    rmiReq.setMethodName("deleteLecture");
    // Arguments are positional: the id list first, then the domain id. Swapping them would no
    // longer match the remote method.
    rmiReq.addData(dataIdList);
    rmiReq.addData(domainId);
    RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
    return (List) rmiRes.getData();
  }

  public void putAttendance(List<EdutAttendance> attendanceList, int lectureId, List<Integer> dleteteAttendanceIdList)
      throws Exception {
    RmiRequest rmiReq = new RmiRequest();
    rmiReq.setClassName(EdutAttendanceRMO.class.getName());
    rmiReq.setMethodName("putAttendance");
    rmiReq.addData(attendanceList);
    rmiReq.addData(lectureId);
    rmiReq.addData(dleteteAttendanceIdList);
    // The response is not read, so a failure is only reported by a thrown exception.
    ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
  }

  public List<Integer> deleteAttendance(List<EdutAttendance> attendanceIdList) throws Exception {
    RmiRequest rmiReq = new RmiRequest();
    rmiReq.setClassName(EdutAttendanceRMO.class.getName());
    rmiReq.setMethodName("deleteAttendance");
    rmiReq.addData(attendanceIdList);
    RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
    // The response data is cast to List without checking its element type.
    return (List) rmiRes.getData();
  }
}
