package com.wellatec.gospray.model.manual;

/**
 * Adds nothing to Section; only its type differs.
 */
public class DTCLookupSection extends Section{
	//No additional functionality needed
}
