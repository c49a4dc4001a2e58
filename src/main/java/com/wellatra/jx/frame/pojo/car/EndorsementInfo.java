/*
 * Carries a single amount as a String with plain accessors; nothing parses or validates it, so
 * callers must handle the number format.
 */
package com.wellatra.jx.frame.pojo.car;

import com.wellatra.jx.frame.pojo.BaseObj;

public class EndorsementInfo extends BaseObj {
	/**担保金额*/
	private String endorsement;

	public String getEndorsement() {
		return endorsement;
	}

	public void setEndorsement(String endorsement) {
		this.endorsement = endorsement;
	}
}
