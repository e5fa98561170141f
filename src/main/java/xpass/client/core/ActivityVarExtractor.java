/*
 * Copies every variable of the activity file's variable manager into the result's activity
 * variable object, as name, value text, pool name and type text; PantherResultEngine runs this
 * before the script engine is evaluated.
 */
package xpass.client.core;

import xpass.client.common.ActivityVariable;
import xpass.ipc.generated.system.Variable;
import xpass.ipc.generated.system.VariableManager;

/**
 * Extracts the raw data of activity variables from the end of the game.
 * @see ResultEngineWorker
 */
public class ActivityVarExtractor extends ResultEngineWorker
	{
	public ActivityVarExtractor(PantherResultEngine engine)
		{ super(engine); }

	public void process() throws Exception
		{
		ActivityVariable actVar = getResult().getActivityVariablePool();

		getResult().setActivityVariable(actVar);
		VariableManager varman = getActivityFile().getVariableManager();

		int actvarcount = varman.getVariableSize();
		for(int i=0;i<actvarcount;i++){
			Variable var = varman.getVariable(i);
			String name=var.name();
			String value=var.valueToString();
			// Variables that have no pool are filed under SEED.
			String pool="SEED";
			if(var.getPool()!=null)
				{
				pool = var.getPool().name();
				}
			String type=var.getType().toString();
			actVar.addVariable(name,value,pool,type);
		}
	}
}
