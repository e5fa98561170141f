/*
 * Base for network descriptions that carry an optional topology graphic and an optional network
 * configuration. They are written and read in the same order, after the parent's children. The
 * consistency check follows the topology graphic down to its FileInfo, and it reports the file as
 * missing only when the assessment lacks it and no contents are embedded.
 */
package xpass.client.assessment;

import org.w3c.dom.Node;

import xpass.client.common.FileInfo;
import xpass.client.common.NetworkConfiguration;
import xpass.client.common.TopologyGraphic;
import xpass.client.util.general.XmlWriter;

/**
 * This describes a topology for Network meta data.
 *
 */
public abstract class Network  extends AssessmentObject {
	protected TopologyGraphic topologyGraphic;
	protected NetworkConfiguration networkConfiguration;

	@Override
	public boolean isTaskObject() {
		return true;
	}

	public NetworkConfiguration getNetworkConfiguration() {
		return networkConfiguration;
	}

	public void setNetworkConfiguration(NetworkConfiguration networkConfiguration) {
		this.networkConfiguration = networkConfiguration;
	}

	public TopologyGraphic getTopologyGraphic() {
		return topologyGraphic;
	}

	public void setTopologyGraphic(TopologyGraphic topologyGraphic) {
		this.topologyGraphic = topologyGraphic;
	}

	@Override
	public boolean hasChildren() {
		return super.hasChildren() || networkConfiguration != null || topologyGraphic != null;
	}

	@Override
	public void checkForConsistency(ConsistencyChecker checker) {
		// The graphic, its FileInfo and the file name may each be null, and a null at any step
		// ends the check without reporting anything.
		if (topologyGraphic != null) {
			FileInfo fileInfo = topologyGraphic.getFileInfo();
			if (fileInfo != null) {
				String fileName = fileInfo.getFileName();
				if (fileName != null) {
					boolean exists = checker.hasFile(fileName);
					boolean hasContent = fileInfo.getContents() != null;
					if (!exists && !hasContent) {
						checker.missingFile(this, fileName);
					}
				}
			}
		}
	}

	@Override
	protected void addChildren(XmlWriter xml) {
		super.addChildren(xml);
		addChild(xml, topologyGraphic);
		addChild(xml, networkConfiguration);
	}

	@Override
	protected void readChildrenFromMyNode(Node node) {
		super.readChildrenFromMyNode(node);
		// Subclasses such as InitialNetwork call this first and then read their own children.
		topologyGraphic = (TopologyGraphic) readChild(node, new TopologyGraphic());
		networkConfiguration = (NetworkConfiguration) readChild(node, new NetworkConfiguration());
	}

}
