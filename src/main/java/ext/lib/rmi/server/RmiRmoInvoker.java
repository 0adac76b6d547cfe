/*
 * Runs incoming RMI requests by reflection on server classes. executeRequest wraps executeRequest2
 * so that any Exception still yields a response with status -9. executeRequest2 resolves the class
 * and method, directly or through aliases registered with addMethodContext, then builds the
 * arguments and picks a static call, a pooled object or a new instance. It invokes the method,
 * stores the return value, and commits or rolls back. On failure setThrowable rewrites the
 * response and notifies the handlers set through setAgentEventHandlerList.
 */
package ext.lib.rmi.server;

import ext.base.log.BcLoggableObject;
import ext.base.reflect.BcReflectUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.common.RmiMethodContext;
import ext.lib.rmi.common.RmiRemoteObject;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.util.RmiObjectPoolManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State shared by all requests: the alias map, read only when a request names no class, and the
 * handler list, read only when an invocation fails.
 */
public class RmiRmoInvoker extends BcLoggableObject {

	/** メソッドのデフォルト引数 */
	protected Class[] methodParaTypesDefault = new Class[]{RmiRmoArgument.class};

	/** RMIメソッド エイリアスマップ */
	protected Map<String,RmiMethodContext> aliasMap = new HashMap<String,RmiMethodContext>();
	
	/** リクエスト処理ハンドラのモデルリスト */
	protected List<RmiAgentEventHandler> agentEventHandlerList;

	/** リクエスト処理ハンドラのモデルリスト */
	public void setAgentEventHandlerList(List<RmiAgentEventHandler> agentEventHandlerList) {
		// The list is kept as given, so later changes to it are seen by setThrowable at the next
		// failure.
		this.agentEventHandlerList = agentEventHandlerList;
	}

	/**リクエスト実行
	 * @param rmiReq RMIリクエスト
	 * @return レスポンス
	 * */
	public RmiRespons executeRequest(RmiAgent rmixAgent,RmiRequest rmiReq){
		RmiRespons rmiRes = null;
		try {
			rmiRes = executeRequest2(rmixAgent,rmiReq);
		} catch (Exception ex) {
			// Reached when executeRequest2 itself throws; a fresh response carries the request id
			// and the error.
			getLogger().error(ex);
			rmiRes = new RmiRespons();
			rmiRes.setRequestId(rmiReq.getId());
			rmiRes.setStatusId(-9);
			rmiRes.setException(ex);
		}
		return rmiRes;
	}

	protected RmiRespons executeRequest2(RmiAgent rmixAgent,RmiRequest rmiReq) throws Exception{
		// Every request, of any packet type, refreshes the heartbeat time before anything can
		// fail.
		rmixAgent.getContext().lastHertBeatTime = System.currentTimeMillis();
		RmiRmoArgument rmoArg = new RmiRmoArgument();
		rmoArg.setAgent(rmixAgent);
		rmiReq.setDataIndex(-1);
		rmoArg.setRequest(rmiReq);
		// Only packet type 11 gets a response prepared here, with status 1, before the target
		// method runs.
		if(rmiReq.getPacketType() == 11)  {
			//		一方通行の場合は即レスポンス
			RmiRespons rmiRes = new RmiRespons();
			rmiRes.setRequestId(rmiReq.getId());
			rmiRes.setStatusId(1);
			rmoArg.setRespons(rmiRes);
		}
		try {
			String className = rmiReq.getClassName();
			String methodName = rmiReq.getMethodName();
			// A missing alias throws, and the catch below turns that into a status -9 response.
			if(className == null) {
				//	エイリアス登録されたメソッドの実行
				RmiMethodContext methodContext = getMethodContext(methodName);
				if(methodContext == null) {
					throw new Exception("notfound methodContext:methodName='"+methodName+"'");
				}
				className = methodContext.className;
				methodName = methodContext.methodName;
			}
			Object[] methodParams = null;
			if(rmiReq.getMethodParameter() != null) {
				methodParams = rmiReq.getMethodParameter();
			} else {
				methodParams = new Object[]{rmoArg};
			}
			// Any DtsSession argument, including one supplied by the request, is replaced in place
			// with the session held by rmoArg.
			for(int i=0; i<methodParams.length; i++) {
				if(methodParams[i] != null && DtsSession.class.isAssignableFrom(methodParams[i].getClass())) {
					//	引数の型：DTSセッション
					methodParams[i] = rmoArg.getDtsSession(this);
				}
			}

			Class[] methodParamTypes = null;
			// Types come from the runtime classes of the arguments, so a null argument gives a
			// null type entry.
			if(rmiReq.getMethodParamTypes() == null) {
				//	メソッド定義のパラメータクラスの指定が無い場合は型パラメータから生成
				methodParamTypes = new Class[methodParams.length];
				for(int i=0; i<methodParams.length; i++) {
					methodParamTypes[i] = methodParams[i] == null ? null : methodParams[i].getClass();
				}
			} else { 
				methodParamTypes = rmiReq.getMethodParamTypes();
			}
			// The class is loaded without running its static initializers, which run later on
			// first use.
			Class clazz = Class.forName(className, false, RmiRmoInvoker.class.getClassLoader());
			if(clazz == null) {
				throw new ClassNotFoundException(className);
			}
			if(!RmiRemoteObject.class.isAssignableFrom(clazz)) {
				//	RMIで呼び出せるのはRmiRemoteObjectのみ
				throw new Exception("not RmiRemoteObject:className='"+className+"'");
			}
			Method method = BcReflectUtil.getMethod(clazz, methodName, methodParamTypes);
			if(method == null) {
				throw new NoSuchMethodException( className + "." + methodName );
			}
			DtsSessionFactory dtsSessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain();
			rmoArg.setSessionFactory(dtsSessionFactory);
			
			Object targetObj = null;
			// Static methods run with no target; other methods use the object pooled under the
			// class name, or a new instance that is pooled only if objectPoolEnabled returns true.
			if(Modifier.isStatic(method.getModifiers())){
				//	実行メソッドが「static」の場合
				targetObj = null;
			} else {
				targetObj = RmiObjectPoolManager.getInstance().getObject(className);
				if(targetObj == null) {
					targetObj = BcReflectUtil.getInstance(clazz);
					if(RmiRemoteObject.class.isAssignableFrom(clazz)) {
						RmiRemoteObject remoteObject = (RmiRemoteObject)targetObj;
						if(remoteObject.objectPoolEnabled()) {
							RmiObjectPoolManager.getInstance().addObject(className, targetObj);
						}
					}
				}
			}

			Object respons = method.invoke(targetObj, methodParams);

			//	レスポンスへの戻り値の設定
			if(!method.getGenericReturnType().equals(void.class)) {
				rmoArg.getRespons().addData(respons);
			}
			// Commit runs only after a successful invocation; both failure paths roll back
			// instead.
			rmoArg.commit();
		} catch (InvocationTargetException ex) {
			getLogger().error(ex);
			rmoArg.rollback();
			setThrowable(rmoArg,ex.getCause());
		} catch (Exception ex) {
			getLogger().error(ex);
			rmoArg.rollback();
			setThrowable(rmoArg,ex);
		} finally {
			// desturuct runs on success and on failure alike.
			rmoArg.desturuct();
		}
		if(rmoArg.getRespons() != null) {
			rmoArg.getRespons().setDataIndex(-1);
		}
		return rmoArg.getRespons();
	}

	/** 例外をレスポンスに設定し、イベントハンドラへ通知
	 * @param rmixArg RMI引数
	 * @param throwable 発生した例外
	 */
	protected void setThrowable(RmiRmoArgument rmixArg,Throwable throwable) {
		// Clearing first drops any data added before the failure.
		RmiRespons respons = rmixArg.getRespons();
		respons.clear();
		respons.setRequestId(rmixArg.getRequest().getId());
		respons.setStatusId(-9);
		// A Throwable that is not an Exception, such as an Error, is wrapped in a new Exception
		// that keeps only its message.
		if(Exception.class.isAssignableFrom(throwable.getClass())) {
			Exception ex = (Exception)throwable;
			respons.setException(ex);
		} else {
			respons.setException(new Exception(throwable.getMessage()));
		}
		if(agentEventHandlerList != null) {
			// Each handler is called in list order; one that throws is logged and does not stop
			// the rest.
			RmiAgentEventHandler[] agentEventHandlers = agentEventHandlerList.toArray(new RmiAgentEventHandler[0]);
			for(int i=0; i<agentEventHandlers.length; i++) {
				RmiAgentEventHandler eventHandler = agentEventHandlers[i];
				try {
					eventHandler.invokeException(rmixArg, throwable);
				} catch (Exception ex) {
					getLogger().error(ex);
				}
			}
		}
	}
	
	/** RMIメソッド情報の登録
	 * @param alias エイリアス
	 * @param methodContext RMIメソッド情報
	 */
	public void addMethodContext(String alias,RmiMethodContext methodContext) {
		// A repeated alias replaces the earlier method context.
		aliasMap.put(alias,methodContext);
	}

	/** RMIメソッド情報の削除
	 * @param alias エイリアス
	 * @return 削除したRMIメソッド情報
	 */
	public RmiMethodContext removeMethodContext(String alias) {
		// Returns null when the alias is not registered.
		return aliasMap.remove(alias);
	}

	/**　RMIメソッド情報の取得
	 * @return RMIメソッド情報
	 */
	public RmiMethodContext getMethodContext(String alias) {
		// A null result makes executeRequest2 fail the request with status -9.
		return aliasMap.get(alias);
	}

}
