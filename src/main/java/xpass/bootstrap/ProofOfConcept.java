/*
 * Shows a yes/no confirmation dialog and prints the integer code of the chosen option, sending any
 * failure to standard error.
 */
package xpass.bootstrap;

import javax.swing.JOptionPane;

public class ProofOfConcept
{
    public static void main(String[] args)
    {
        try
        {
            int answer = JOptionPane.showConfirmDialog(null, "Do you want to proceed?", "Confirm", JOptionPane.YES_NO_OPTION);
            System.out.println("Answer = " + answer);
        }
        catch (Throwable t)
        {
            // ThreadDeath is rethrown so a stopped thread still ends; any other throwable is only
            // printed.
            if (t instanceof ThreadDeath)
            {
                throw (ThreadDeath) t;
            }
            System.err.println("Exception = " + t);
        }
    }
}
