/*
 * Client-side stub that turns method calls into remote requests for the gateway event and entry
 * RMOs. Each method builds an RmiRequest naming the target class and method name and adds its
 * arguments in the order the server method reads them. It then sends the request through the agent
 * of the shared client container. Void methods drop the response; the others cast its data to the
 * expected type.
 */
package ext.module.gwio.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.gwio.model.GwioGatewayEvent;
import ext.module.gwio.rmo.GwioEntryRMO;
import ext.module.gwio.rmo.GwioGatewayEventRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

public class GwioGeneralStub {
	/**
	 * Created eagerly when the class loads; getInstance always returns this single instance, which
	 * holds no state.
	 */
	private static GwioGeneralStub instance = new GwioGeneralStub();
	
	public static GwioGeneralStub getInstance() {
		return instance;
	}
	
	
	/**
	 * The event and the person id list go as two separate data items, so their order is part of
	 * the call.
	 */
	public void putGatewayEvent( GwioGatewayEvent gatewayEvent, List<Integer> personIdList  ) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName( GwioGatewayEventRMO.class.getName() );
		rmiReq.setMethodName( "putGatewayEvent" );
		rmiReq.addData( gatewayEvent );
		rmiReq.addData( personIdList );
		
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq );
	}	

	public void deleteGatewayEvent( List<Integer> dataIdList ) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName( GwioGatewayEventRMO.class.getName() );
		rmiReq.setMethodName( "deleteGatewayEvent" );
		rmiReq.addData( dataIdList );
		
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq );
		List<Integer> dataIdList2 = ( List<Integer> ) rmiRes.getData();
	}	
	
	public GwioGatewayEvent getGatewayEvent( int GatewayEventId  ) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName( GwioGatewayEventRMO.class.getName() );
		rmiReq.setMethodName( "getGatewayEvent" );
		// The int is autoboxed to Integer before it is added as request data.
		rmiReq.addData( GatewayEventId );
		
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq );
		return ( GwioGatewayEvent ) rmiRes.getData();
	}	

	
	
	public int  putEntryData( GwioGatewayEvent gatewayEvent  ) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName( GwioEntryRMO.class.getName() );
		rmiReq.setMethodName( "putEntryData" );
		rmiReq.addData( gatewayEvent );
		
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq );
		// Returns the server's numeric response as an int via getDataAsNumber.
		return rmiRes.getDataAsNumber().intValue();
	}
	
	
	public GwioGatewayEvent getEntryDataByPersonId( int personId ) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName( GwioEntryRMO.class.getName() );
		rmiReq.setMethodName( "getEntryDataByPersonId" );
		rmiReq.addData( personId );
		
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq );
		// Casting passes null data through as null; data of any other type throws
		// ClassCastException.
		return ( GwioGatewayEvent ) rmiRes.getData();
	}	
	

	public void  putExitData( GwioGatewayEvent gatewayEvent  ) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName( GwioEntryRMO.class.getName() );
		rmiReq.setMethodName( "putExitData" );
		rmiReq.addData( gatewayEvent );
		
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq );
	}

	/**
	 * Returns the server's response list as is.
	 */
	public List  deleteEntryData( List dataIdList  ) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName( GwioEntryRMO.class.getName() );
		rmiReq.setMethodName( "deleteEntryData" );
		rmiReq.addData( dataIdList );
		
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq );
		return ( List ) rmiRes.getData();
	}
	
}
