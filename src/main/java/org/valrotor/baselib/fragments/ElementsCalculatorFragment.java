/*
 * Shows the calculator entries of an ElementsCalculatorManager as a sectioned list. Once the
 * activity exists, it gets the manager and builds one entry adapter per non-empty section. It then
 * combines those adapters under a SeparatedListAdapter and sets that as the list's adapter.
 */
package org.valrotor.baselib.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import org.valrotor.baselib.R;
import org.valrotor.baselib.adapter.SeparatedListAdapter;
import org.valrotor.baselib.utils.InstantiationHelper;
import org.valrotor.elementscalculator.ElementsCalculatorManager;
import org.valrotor.elementscalculator.adapter.ElementsCalculatorAdapter;
import org.valrotor.elementscalculator.element.CalculatorElement;

public class ElementsCalculatorFragment extends ListFragment implements IEntityDetailsFragment{
	
	/**
	 * The elements calculator manager instance.
	 */
	protected ElementsCalculatorManager manager = null;
	
	/**
	 * The default base adapter for the fragment.
	 */
	protected BaseAdapter adapter = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_elements_calculator_layout, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The manager has to be obtained before init(), because init() reads the sections from it.
		manager = InstantiationHelper.instantiateElementsCalculatorManager(getActivity().getApplicationContext());
		
		init();
		
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Sections appear in the order getSections() returns them. A section whose entry list is null
	 * or empty gets no adapter and no header.
	 */
	protected void init(){
		List<String> sectionList = manager.getSections();
		
		adapter = new SeparatedListAdapter(getActivity().getApplicationContext());		
		
		for(String section : sectionList){
			List<CalculatorElement> calcElements = manager.getEntriesForSection(section);
			if(calcElements != null && !calcElements.isEmpty()){
				ElementsCalculatorAdapter sectionAdapter = InstantiationHelper.instantiateElementsCalculatorAdapter(getActivity().getApplicationContext());
				
				sectionAdapter.setDataList(calcElements);
				
				((SeparatedListAdapter)adapter).addSection(
						section, 
						sectionAdapter);
			}
		}
		
		setListAdapter(adapter);
	}

	/**
	 * Always returns false, so a change of key never asks this list to be rebuilt.
	 */
	@Override
	public boolean needsToBeUpdated(String key) {
		return false;
	}
	
}
