/*
 * Registers the name of every number, string and IP pool held by the activity file's variable
 * manager in the result's variable pool, in that order.
 */
package xpass.client.core;

import xpass.client.common.VariablePool;
import xpass.ipc.generated.system.Pool;
import xpass.ipc.generated.system.VariableManager;

public class VariablePoolExtractor extends ResultEngineWorker {
	public VariablePoolExtractor(PantherResultEngine engine) {
		super(engine);
	}

	@Override
	public void process() throws Exception {
		VariablePool variablePool = getResult().getVariablePool();
		getResult().setVariablePool(variablePool);
		VariableManager varman = getActivityFile().getVariableManager();
		Pool pool;
		// Sizes are read once before the loops, and each pool is fetched by index from zero to its
		// size minus one, so a size of zero adds nothing.
		int numsize = varman.getNumberPoolSize();
		int strsize = varman.getStringPoolSize();
		int ipsize = varman.getIpPoolSize();
		for (int i = 0; i < numsize; i++) {
			pool = varman.getNumberPoolAt(i);
			String name = pool.name();
			variablePool.addPool(name);
		}
		for (int i = 0; i < strsize; i++) {
			pool = varman.getStringPoolAt(i);
			String name = pool.name();
			variablePool.addPool(name);
		}
		for (int i = 0; i < ipsize; i++) {
			pool = varman.getIpPoolAt(i);
			String name = pool.name();
			variablePool.addPool(name);
		}

	}
}
