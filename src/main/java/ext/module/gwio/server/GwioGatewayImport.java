/*
 * Imports gateway entry and exit rows for the person currently being processed by a
 * PsniPersonImport, turning each parsed row into a stored gateway event. setImportDefine must run
 * first so that the column mappers are looked up by map name. parsedRowL2 then reads each row's
 * values through those mappers. One gatewayEvent instance is cleared and refilled for every row.
 * After each store, an entry naming the new event id is written to the person import's log.
 */
package ext.module.gwio.server;

import ext.base.core.BcStringUtil;
import ext.module.easy.server.PsniPersonImport;
import ext.module.entp.dao.EntpAreaDAO;
import ext.module.entp.dao.EntpEnterpriseDAO;
import ext.module.entp.model.EntpArea;
import ext.module.entp.model.EntpEnterprise;
import ext.module.gwio.common.GwioWords;
import ext.module.gwio.dao.GwioGatewayEventDAO;
import ext.module.gwio.model.GwioGatewayEvent;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.model.ImptMapper;
import ext.module.impt.server.ImptAbstractImportModule;
import ext.module.impt.server.ImptServerUtil;

import java.util.List;

public class GwioGatewayImport extends ImptAbstractImportModule {

	/**
	 * Supplies the current person; rows are ignored while it has none.
	 */
	PsniPersonImport personImport;
	EntpEnterprise enterprise = new EntpEnterprise();
	/**
	 * Reused for every row and cleared at the start of each parsedRowL2 call.
	 */
	GwioGatewayEvent gatewayEvent = new GwioGatewayEvent();

    /**
     * Each mapper stays null when the import define has no mapping of that name; parsedRowL2
     * treats null as not mapped.
     */
    ImptMapper mapper_入退_入域日時;
    ImptMapper mapper_入退_退域日時;

    ImptMapper mapper_入退_事業所コード;
    ImptMapper mapper_入退_区域コード;
    ImptMapper mapper_入退_区域名;
    ImptMapper mapper_入退_目的名;
    ImptMapper mapper_入退_備考;

    public GwioGatewayImport( PsniPersonImport personImport ) throws Exception {
		this.personImport = personImport;
    	
    }


	/**
	 * Calls the base setup first, then resolves each mapper by its map name.
	 */
	@Override
	public void setImportDefine( ImptImportDefine importDefine ) throws Exception {
		super.setImportDefine( importDefine );
        mapper_入退_入域日時 = importDefine.getMapperByMapName("入退_入域日時");
        mapper_入退_退域日時 = importDefine.getMapperByMapName("入退_退域日時");
        
        mapper_入退_事業所コード = importDefine.getMapperByMapName("入退_事業所コード");
        mapper_入退_区域コード = importDefine.getMapperByMapName("入退_区域コード");
        mapper_入退_区域名 = importDefine.getMapperByMapName("入退_区域名");
        mapper_入退_目的名 = importDefine.getMapperByMapName("入退_目的名");
        mapper_入退_備考 = importDefine.getMapperByMapName("入退_備考");
        
	}	
	
	

	/**
	 * Both times are required: the row is skipped when either time mapper is missing or either
	 * time parses to null. Enterprise, area, purpose and note are optional, except that a mapped
	 * area code that comes out empty also skips the row.
	 */
	@Override
	public void parsedRowL2(int recCount, List valList) throws Exception {
		if( personImport.getCurrentPerson() == null ) {
			return;
		}
			
        if ( mapper_入退_入域日時 == null ||  mapper_入退_退域日時 == null ) {
            return;
        }
        
        // Clearing first keeps the previous row's values out of optional fields that this row does
        // not set.
        gatewayEvent.clear();
        gatewayEvent.personId = personImport.getCurrentPerson().personBasic.getDataId();
        gatewayEvent.inTime = ImptServerUtil.getInstance().perseTime( dtsSession, mapper_入退_入域日時, valList, importDefine );

        if ( gatewayEvent.inTime == null ) {
            logger.info("'入退_入域日時' が null のため処理されませんでした。");
            return;
        }        
        
        gatewayEvent.outTime = ImptServerUtil.getInstance().perseTime( dtsSession, mapper_入退_退域日時, valList, importDefine );
        if ( gatewayEvent.outTime == null ) {
            logger.info("'入退_退域日時' が null のため処理されませんでした。");
            return;
        }          
        
        if( mapper_入退_事業所コード != null ) {
            String enterpriseCode = ImptServerUtil.getInstance().reformString( dtsSession, mapper_入退_事業所コード, valList );
            // An enterprise code with no match leaves enterpriseId as it was after clear.
            EntpEnterprise enterprise = EntpEnterpriseDAO.getInstance().getEnterpriseByCode( dtsSession, 11, enterpriseCode );
            if ( enterprise != null ) {
            	gatewayEvent.enterpriseId = enterprise.getDataId();
            }
        } else {
            logger.info("'入退_事業所コード' がマッピングされていないため処理されませんでした。");
        }
        
        if ( mapper_入退_区域コード != null ) {
        	EntpArea area = new EntpArea();
            area.code = ImptServerUtil.getInstance().reformString( dtsSession, mapper_入退_区域コード, valList );
            if ( BcStringUtil.isEmpty( area.code ) ) {
                logger.info("'入退_区域コード' が null のため処理されませんでした。");
                return;
            }         
            
            // An existing area is reused by code. Otherwise the name comes from the name mapper,
            // or falls back to the code when that mapper is missing; for example, code A01 with no
            // name column gives name and short name A01.
            EntpArea area2 = EntpAreaDAO.getInstance().getAreaByCode( dtsSession, area.code );
            if ( area2 == null ) {
                if ( mapper_入退_区域名 != null ) {
                	area.name = ImptServerUtil.getInstance().reformString( dtsSession, mapper_入退_区域名, valList );
                	area.nameShort = area.name;
                } else {
                	area.name  = area.code;
                	area.nameShort = area.name;
                }
                EntpAreaDAO.getInstance().putArea( dtsSession, area );
            }
        	// Uses the found area's id when the lookup succeeded, else the id of the area just
        	// stored.
        	gatewayEvent.areaId = ( area2 != null ) ? area2.getDataId() : area.getDataId();
        }
        
        if ( mapper_入退_目的名 != null ) {
            gatewayEvent.purpose = ImptServerUtil.getInstance().reformString( dtsSession, mapper_入退_目的名, valList );
        }
        
        if ( mapper_入退_備考 != null ) {
            gatewayEvent.note = ImptServerUtil.getInstance().reformString( dtsSession, mapper_入退_備考, valList );
        }        
        
        // Stored with the same dtsSession that was used for the lookups above.
        GwioGatewayEventDAO.getInstance().putGatewayEvent( dtsSession, gatewayEvent );

        
        // The log line records the event kind and the id the event carries after putGatewayEvent.
        personImport.log( null, personImport.getCurrentPerson(), "<" + GwioWords.getInstance().入退データ + ":追加" + ">ID=" + gatewayEvent.getDataId() );
        
    }

}
