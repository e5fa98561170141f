/*
 * Base type for the common model objects, sharing one DTD name.
 */
package xpass.client.common;

import xpass.client.model.ModelObject;

public abstract class CommonObject extends ModelObject {

	@Override
	public String getDtdName() {
		return "panther-common-090430.dtd";
	}

}
