/*
 * String keys for Intent extras, each equal to its own constant name.
 */
package com.misanix.cloudcheckwork.location;

public class IntentKey {
	public static final String AlterState = "AlterState";
	public static final String AlterFrom = "AlterFrom";
	public static final String AlterInfo = "AlterInfo";
}
