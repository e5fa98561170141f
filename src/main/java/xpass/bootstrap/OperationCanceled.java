/*
 * Checked exception naming a stopped operation and holding the Swing ProgressMonitor given at
 * creation, so the code that catches it can reach both.
 */
package xpass.bootstrap;

import javax.swing.ProgressMonitor;

public  class OperationCanceled extends Exception
  {
    protected String operationName;
    protected ProgressMonitor monitor;

    public OperationCanceled(String operationName, ProgressMonitor monitor)
      {
        super();

        this.operationName = operationName;
        this.monitor = monitor;
      }

    public ProgressMonitor getMonitor()
      {
        return monitor;
      }

    public String getOperationName()
      {
        return operationName;
      }
  }
