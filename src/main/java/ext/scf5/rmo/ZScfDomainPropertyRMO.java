/*
 * Server side of ZScfDomainPropertyStub: reads and writes the shared settings of the default
 * domain in frwk_domain_property through ZScfDomainPropertyDAO, on the request's session
 * (committed by the invoker).
 */
package ext.scf5.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.scf5.dao.ZScfDomainPropertyDAO;
import ext.scf5.model.ZScfIntProperties;

import java.util.List;

/**
 * ドメインプロパティのRMO
 */
public class ZScfDomainPropertyRMO extends RmiAbstractRMO {

	public ZScfDomainPropertyRMO() {
		objectPoolEnabled = true;
	}

	/**
	 * 値の取得<br>
	 * Request 0: キー (Integer)<br>
	 * Respons 0: 値 (String、無い場合はnull)
	 */
	public void getDomainProperty(RmiRmoArgument rmoArg) throws Exception {
		int key = rmoArg.getRequest().getDataAsInteger().intValue();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		rmoArg.getRespons().addData(ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, key));
	}

	/**
	 * 指定キーの値の取得<br>
	 * Request 0: キーのリスト (List&lt;Integer&gt;)<br>
	 * Respons 0: プロパティ (ZScfIntProperties、無いキーは値null)
	 */
	@SuppressWarnings("unchecked")
	public void getDomainProperties(RmiRmoArgument rmoArg) throws Exception {
		List<Integer> keyList = (List<Integer>) rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		ZScfIntProperties intProps = ZScfDomainPropertyDAO.getInstance().getProperties(dtsSession,
				ZScfDomainPropertyDAO.DOMAIN_ID_default, keyList);
		rmoArg.getRespons().addData(intProps);
	}

	/**
	 * 全プロパティの取得<br>
	 * Respons 0: プロパティ (ZScfIntProperties)
	 */
	public void getDomainPropertiesAll(RmiRmoArgument rmoArg) throws Exception {
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		ZScfIntProperties intProps = new ZScfIntProperties();
		ZScfDomainPropertyDAO.getInstance().getProperties(dtsSession, ZScfDomainPropertyDAO.DOMAIN_ID_default, intProps);
		rmoArg.getRespons().addData(intProps);
	}

	/**
	 * プロパティの登録(含まれないキーはそのまま)<br>
	 * Request 0: プロパティ (ZScfIntProperties)
	 */
	public void putDomainProperties(RmiRmoArgument rmoArg) throws Exception {
		RmiRequest rmiReq = rmoArg.getRequest();
		ZScfIntProperties intProps = (ZScfIntProperties) rmiReq.getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		ZScfDomainPropertyDAO.getInstance().putProperties(dtsSession, ZScfDomainPropertyDAO.DOMAIN_ID_default, intProps);
	}
}
