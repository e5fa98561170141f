/*
 * Fixed type labels for assessment SMVs, a default one and a secondary one.
 */
package xpass.client.model;

public class ModelConstants {
	public static String ASSESSMENT_SMV_DEFAULT_TYPE = "Default";
	public static String ASSESSMENT_SMV_OTHER_TYPE = "Secondary";}
