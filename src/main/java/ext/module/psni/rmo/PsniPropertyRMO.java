/*
 * Remote handlers for psni properties. getProperty reads an integer item ID from the request,
 * looks up its string value through PsniPropertyDAO on the argument's session, and returns that
 * value.
 */
package ext.module.psni.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.psni.dao.PsniPropertyDAO;
import ext.scf5.model.ZScfIntProperties;

import java.util.List;

public class PsniPropertyRMO extends RmiAbstractRMO {

	/** プロパティ取得 */
	public void getProperty(RmiRmoArgument rmoArg) throws Exception {
		// The item ID is read as an Integer and unboxed to int.
		int itemId = rmoArg.getRequest().getDataAsInteger();

		String value = PsniPropertyDAO.getInstance().getValue(rmoArg.getDtsSession(this), itemId);

		rmoArg.getRespons().addData(value);
	}

	/** プロパティ複数更新 */
	public void putProperties(RmiRmoArgument rmoArg) throws Exception {

		ZScfIntProperties intProps = (ZScfIntProperties) rmoArg.getRequest().getData();

	}

	/** プロパティ複数取得 */
	public void getProperties(RmiRmoArgument rmoArg) throws Exception {

		List<Integer> keyList = (List<Integer>) rmoArg.getRequest().getData();

	}

}
