package org.valrotor.baselib.or;

import android.widget.TextView;

import java.util.Map;

public class OperationRules implements IOperationRules {
	public static final String CLASS_ALIAS = "OperationRules";
	
	/**
	 * Protected so a subclass can install its own instance; the lazy creation is not synchronized.
	 */
	protected static OperationRules instance = null; 
	//singleton
	protected OperationRules() {
		super();
	}
	
	public static OperationRules getInstance() {
		if(instance == null)
			instance = new OperationRules();
		return instance;
	}
	
	/**
	 * Hook for adding listeners to generated views; does nothing by default.
	 * 
	 * @param headings The generated views
	 * @param id The generated id
	 * @param view The generated view which will need the listener
	 * @param label The label ID
	 * */
	public void addGeneratedViewForListener(Map<String, TextView> headings, int id, TextView view, String label) {
		
	}

}
