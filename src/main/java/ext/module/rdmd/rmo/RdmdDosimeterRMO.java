/*
 * Remote operations for single dosimeter records: store one, delete a list of ids, and fetch one
 * by id or by type and code. Each operation delegates to RdmdDosimeterDAO and places its result in
 * the response.
 */
package ext.module.rdmd.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.rdmd.dao.RdmdDosimeterDAO;
import ext.module.rdmd.model.RdmdDosimeter;

import java.util.ArrayList;
import java.util.List;

/**
 * 線量計 RMO.
 */
public class RdmdDosimeterRMO extends RmiAbstractRMO {

	/**
	 * 線量計情報を登録します.
	 */
	public void putDosimeter(RmiRmoArgument rmoArg)throws Exception{
		RdmdDosimeter dosimeter=(RdmdDosimeter)rmoArg.getRequest().getData();
		/* データベースに登録します */
		RdmdDosimeterDAO.getInstance().putDosimeter(rmoArg.getDtsSession(this),dosimeter);
		rmoArg.getRespons().addData(dosimeter);
	}


	/**
	 * 線量計情報を削除します.
	 */
	public void deleteDosimeter(RmiRmoArgument rmoArg)throws Exception{
		// The request holds a list of ids. An id is reported back only when the DAO returns more
		// than zero for it. For example, with ids [3, 7] where only 3 deletes a row, the response
		// holds [3].
		List<Integer> dataIdList=(List<Integer>)rmoArg.getRequest().getData();
		Integer dataId;
		List<Integer> deletedIdList=new ArrayList<Integer>();
		/* データベースから削除します */
		for(int i=0;i<dataIdList.size();i++){
			dataId=dataIdList.get(i);
			if(RdmdDosimeterDAO.getInstance().deleteDosimeter(rmoArg.getDtsSession(this),dataId)>0){
				deletedIdList.add(dataId);
			}
		}
		rmoArg.getRespons().addData(deletedIdList);
	}


	/**
	 * 線量計情報を取得します.
	 *
	 */
	public void getDosimeter(RmiRmoArgument rmoArg)throws Exception{
		int dosimeterId=rmoArg.getRequest().getDataAsNumber().intValue();
		// The DAO fills this fresh instance. When the DAO returns false, null is sent instead, so
		// the caller never receives the default values.
		RdmdDosimeter dosimeter=new RdmdDosimeter();
		/* データベースから取得します */
		if(RdmdDosimeterDAO.getInstance().getDosimeter(rmoArg.getDtsSession(this),dosimeterId,dosimeter)){
			rmoArg.getRespons().addData(dosimeter);
		}else{
			rmoArg.getRespons().addData(null);
		}
	}

	/**
	 * 線量計情報を取得します.
	 *
	 */
	public void getDosimeterByCode(RmiRmoArgument rmoArg)throws Exception{
		// The type id and the code are read from the same request, as its number data and its
		// string data.
		int dosimeterTypeId=rmoArg.getRequest().getDataAsNumber().intValue();
		String dosimeterCode=rmoArg.getRequest().getDataAsString();
		RdmdDosimeter dosimeter=RdmdDosimeterDAO.getInstance().getDosimeterByCode(rmoArg.getDtsSession(this), dosimeterTypeId, dosimeterCode);
		// A missing dosimeter still produces one response entry, which is null.
		if(dosimeter!=null){
			rmoArg.getRespons().addData(dosimeter);
		}else{
			rmoArg.getRespons().addData(null);
		}
	}
}
