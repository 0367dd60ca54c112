/*
 * Assigns the inherited configuration fields first and then calls the base onCreate, so these
 * values are already in place when that call runs.
 */
package com.belrefen.ProjectDGGFreeDemonInApp;

import android.os.Bundle;

import com.mirivia.shared.SharedActivity;

public class Main extends SharedActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		BASE64_PUBLIC_KEY = "uh, it would go here if you had one and wanted to use the google licensing stuff";
		PackageName = "com.belrefen.ProjectDGGFreeDemonInApp";
		dllname = "SUMMO";
		securityEnabled = false;
		
		super.onCreate(savedInstanceState);
	}
}
