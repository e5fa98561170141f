/*
 * Common abstract parent for the evidence-identification results, adding nothing beyond the
 * calculated-object attributes.
 */
package xpass.client.result;

public abstract class AbstractEvidenceIdentification extends CalculatedObject {
}
