/*
 * Singleton stub that reads a property value by item ID from the server through PsniPropertyRMO's
 * getProperty. An overload substitutes a caller-supplied default when the server returns no value.
 */
package ext.module.psni.stub;

import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.psni.rmo.PsniPropertyRMO;
import ext.scf.client.ScfClientContainer;

/**
 * プロパティスタブです。
 * <br>
 * <br>＜使用例＞
 * <br>
 * <br>{@code String value = PsniPropertyStub.getInstance().getProperty( itemId, defaultValue);}
 * <br>
 */
public class PsniPropertyStub
{
    private static PsniPropertyStub instance = new PsniPropertyStub();


    /**
     * コンストラクタ
     */
    private PsniPropertyStub() {
    }


    public static PsniPropertyStub getInstance() {
        return instance;
    }

    /**
     * プロパティーを取得します。
     * <br>
     * @param itemId itemId
     * @return プロパティー
     */
    public String getProperty(int itemId)
    throws Exception{
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(PsniPropertyRMO.class.getName());
        rmiReq.setMethodName("getProperty");
        rmiReq.addData(itemId);
        RmiAgent agnet = ScfClientContainer.getInstance().getAgent();
        RmiRespons rmiRes = agnet.invoke(rmiReq);
        // The value is taken from the response as a String, and the two-argument overload treats a
        // null here as a missing value.
        String value = rmiRes.getDataAsString();
        return value;
    }


    /**
     * プロパティーを取得します。
     * <br>
     * @param itemId itemId
     * @param defaultValue 既定値
     * @return プロパティー
     */
    public String getProperty(int itemId,String defaultValue)
    throws Exception{
        String value;
        
        value = getProperty(itemId);
        // Only a null result is replaced by defaultValue. An exception from the remote call is not
        // turned into the default; it reaches the caller.
        if( value != null){
            return value;
        }
        else{
            return defaultValue;
        }
    }

}
