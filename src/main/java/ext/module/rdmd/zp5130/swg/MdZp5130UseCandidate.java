/*
 * Records when a dosimeter was taken out of its pocket and the related device data, so its use
 * start can be committed later.
 */
package ext.module.rdmd.zp5130.swg;

import ext.module.rdmd.model.RdmdDeviceData;

import java.io.Serializable;
import java.util.Calendar;

public class MdZp5130UseCandidate implements Serializable {
	private static final long serialVersionUID = 3377560029587644796L;
	public Calendar rejectDateTime;
	public RdmdDeviceData deviceDataSource;

	public MdZp5130UseCandidate(Calendar rejectDateTime,RdmdDeviceData deviceDataSource){
		this.rejectDateTime = rejectDateTime;
		this.deviceDataSource = deviceDataSource;
	}
}
