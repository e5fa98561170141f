/*
 * Base for the result model objects, supplying the DTD name their XML uses.
 */
package xpass.client.result;

import xpass.client.model.ModelObject;

public abstract class ResultObject extends ModelObject {
    public ResultObject() {
    }
    
    @Override
	public String getDtdName() {
        return "panther-result-120423.dtd";
    }

}
