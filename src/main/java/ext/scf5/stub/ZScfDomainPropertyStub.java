/*
 * Client stub of ZScfDomainPropertyRMO: the shared settings of the domain (account mode, code
 * names, device settings, ...) that screens read with a default. Values read are kept in a cache,
 * so repeated reads of one key ask the server once; getDomainProperty(key, true) reads the key
 * from the server again, and every bulk read or write refreshes the cache with what it saw.
 */
package ext.scf5.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf.client.ScfClientContainer;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.rmo.ZScfDomainPropertyRMO;

import java.util.ArrayList;
import java.util.List;

/**
 * ドメインプロパティのスタブ
 */
public class ZScfDomainPropertyStub {

	private static ZScfDomainPropertyStub instance = new ZScfDomainPropertyStub();

	/** 読み込んだ値(無いキーは値null) */
	protected ZScfIntProperties cache = new ZScfIntProperties();

	private ZScfDomainPropertyStub() {
	}

	public static ZScfDomainPropertyStub getInstance() {
		return instance;
	}

	/**
	 * 値(無い場合はnull)
	 */
	public String getDomainProperty(int key) throws Exception {
		return getDomainProperty(key, false);
	}

	/**
	 * 値(無い場合はdefaultValue)
	 */
	public String getDomainProperty(int key, String defaultValue) throws Exception {
		String value = getDomainProperty(key);
		if (value == null) {
			return defaultValue;
		}
		return value;
	}

	/**
	 * 値(無い場合はnull)
	 *
	 * @param reload true の場合はキャッシュを使わずサーバから読み直す
	 */
	public String getDomainProperty(int key, boolean reload) throws Exception {
		synchronized (cache) {
			if (!reload && cache.containsKey(key)) {
				return cache.get(key);
			}
		}
		RmiRequest rmiReq = createRequest("getDomainProperty");
		rmiReq.addData(Integer.valueOf(key));
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		String value = rmiRes.getDataAsString();
		synchronized (cache) {
			cache.put(key, value);
		}
		return value;
	}

	/**
	 * 指定キーの値(サーバから読む。無いキーは値null)
	 */
	public ZScfIntProperties getDomainProperties(List<Integer> keyList) throws Exception {
		RmiRequest rmiReq = createRequest("getDomainProperties");
		rmiReq.addData(new ArrayList<Integer>(keyList));
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		ZScfIntProperties intProps = (ZScfIntProperties) rmiRes.getData();
		synchronized (cache) {
			cache.putAll(intProps);
		}
		return intProps;
	}

	/**
	 * 全プロパティ(サーバから読む)
	 */
	public ZScfIntProperties getDomainPropertiesAll() throws Exception {
		RmiRequest rmiReq = createRequest("getDomainPropertiesAll");
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		ZScfIntProperties intProps = (ZScfIntProperties) rmiRes.getData();
		synchronized (cache) {
			cache.clear();
			cache.putAll(intProps);
		}
		return intProps;
	}

	/**
	 * プロパティの登録(含まれないキーはそのまま)
	 */
	public void putDomainProperties(ZScfIntProperties intProps) throws Exception {
		RmiRequest rmiReq = createRequest("putDomainProperties");
		rmiReq.addData(intProps);
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		synchronized (cache) {
			cache.putAll(intProps);
		}
	}

	protected RmiRequest createRequest(String methodName) {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ZScfDomainPropertyRMO.class.getName());
		rmiReq.setMethodName(methodName);
		return rmiReq;
	}
}
