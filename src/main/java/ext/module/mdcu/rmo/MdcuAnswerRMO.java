/*
 * Remote operations that save, delete and fetch interview answers through MdcuAnswerDAO. Each
 * reads its input from the request data and writes any result to the response.
 */
package ext.module.mdcu.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.mdcu.dao.MdcuAnswerDAO;
import ext.module.mdcu.model.MdcuAnswer;

import java.util.ArrayList;
import java.util.List;

public class MdcuAnswerRMO extends RmiAbstractRMO{

	public void putInterviewAnswer(RmiRmoArgument rmoArg) throws Exception{
		MdcuAnswer interviewAnswer = (MdcuAnswer)rmoArg.getRequest().getData();

		// The same payload is read both as one answer and as a list of person ids. A non-null list
		// saves one copy of the answer per person.
		List<Integer> personIdList = (List<Integer>)rmoArg.getRequest().getData();

		if(personIdList != null){
			for(int i = 0; i < personIdList.size(); i++){
				// One MdcuAnswer object is reused for every person, so its data id is set to -1
				// and its personId replaced before each putAnswer call.
				interviewAnswer.setDataId(-1);
				interviewAnswer.personId = personIdList.get(i);
				MdcuAnswerDAO.getInstance().putAnswer(rmoArg.getDtsSession(this), interviewAnswer);
			}
		}else{
			MdcuAnswerDAO.getInstance().putAnswer(rmoArg.getDtsSession(this), interviewAnswer);
		}
	}
	public void deleteInterviewAnswer(RmiRmoArgument rmoArg) throws Exception{
		List<Integer> dataIdList = (List<Integer>)rmoArg.getRequest().getData();
		List<Integer> deletedIdList = new ArrayList<Integer>();

		for(int i = 0; i < dataIdList.size(); i++){
			Integer dataId = dataIdList.get(i);

			// Only ids whose delete reports more than zero rows are returned, so the caller learns
			// which ones were actually removed. An empty input list yields an empty result list.
			if(MdcuAnswerDAO.getInstance().deleteAnswer(rmoArg.getDtsSession(this), dataId) > 0){
				deletedIdList.add(dataId);
			}
		}
		rmoArg.getRespons().addData(deletedIdList);
	}
	public void getInterviewAnswer(RmiRmoArgument rmoArg) throws Exception{
		int interviewAnswerId = rmoArg.getRequest().getDataAsNumber().intValue();
		MdcuAnswer interviewAnswer = new MdcuAnswer();

		// A fresh object is filled by the DAO. On failure null is added, so the response always
		// carries exactly one entry.
		if(MdcuAnswerDAO.getInstance().getAnswer(rmoArg.getDtsSession(this), interviewAnswerId, interviewAnswer)){
			rmoArg.getRespons().addData(interviewAnswer);
		}else{
			rmoArg.getRespons().addData(null);
		}
	}
}
