/*
 * Hook that lets generated heading views be registered for listeners.
 */
package org.valrotor.baselib.or;

import android.widget.TextView;

import java.util.Map;

public interface IOperationRules {

	public void addGeneratedViewForListener(Map<String, TextView> headings, int id, TextView view, String label);

}
