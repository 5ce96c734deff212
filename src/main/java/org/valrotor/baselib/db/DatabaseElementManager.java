/*
 * Holds the entries of the current navigation level, grouped into sections by first letter. The
 * sections live in a LinkedHashMap, and a matching ordered set holds the section keys.
 * updateInitialLetterList runs on init, on sorting and key changes and on search reset. It asks
 * the datasource manager for the level under the key on top of the stack, or for the details list
 * once bridgeIndex reaches the details index. A search replaces the sections with the search
 * results instead.
 */
package org.valrotor.baselib.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.valrotor.baselib.adapter.AdapterElement;
import org.valrotor.baselib.entities.Element;
import org.valrotor.baselib.utils.StringHelper;

public class DatabaseElementManager extends AbstractElementManager {

    private Map<String, List<AdapterElement>> overviewList = null;

    private Set<String> indexList = null;

    public DatabaseElementManager(final Context context) {
        super(context);

        // Sections keep the order in which the data source gives their entries
        overviewList = new LinkedHashMap<String, List<AdapterElement>>();
        indexList = new LinkedHashSet<String>();
    }

    @Override
    public void init() {
        updateInitialLetterList();
    }

    @Override
    public List<String> getInitialLetterList() {
        return new ArrayList<String>(indexList);
    }

    @Override
    public List<AdapterElement> getEntriesForInitial(final String initialLetter) {
        // Returns the stored section list itself, or null for a letter that has no section.
        return overviewList.get(initialLetter);
    }

    @Override
    public List<AdapterElement> getAllEntries() {
        List<AdapterElement> allEntries = new ArrayList<AdapterElement>();

        for (List<AdapterElement> value : overviewList.values()) {
            allEntries.addAll(value);
        }

        return allEntries;
    }

    @Override
    public int getPositionForInitial(final int position) {
        // The sections in the order of the initial letter list, which is the data source's order
        List<String> sectionList = getInitialLetterList();

        int listPosition = 0;

        for (int i = 0; i < position; i++) {
            listPosition += overviewList.get(sectionList.get(i)).size() + 1;
        }

        return listPosition;
    }

    @Override
    public void search(final String searchQuery) {
        isSearched = true;
        updateOverviewList(dsm.search(searchQuery));
    }

    @Override
    public void resetSearch() {
        isSearched = false;
        updateInitialLetterList();
    }

    @Override
    public Element getElementForKey(final String key) {
        Element element = dsm.getElementForKey(key);

        if (element != null) {
            // Keeps values in step with the loaded element, so getValueOrderOfElement returns 0 to
            // size-1. A null element leaves the previous count.
            values = element.getSize();
        }

        return element;
    }

    @Override
    public boolean hasNextBridge(final String implementedKey) {
        return dsm.hasNextOverviewList(implementedKey);
    }

    @Override
    public void updateSorting() {
        updateInitialLetterList();
    }

    @Override
    protected void updateInitialLetterList() {
        // Load overview details
        List<AdapterElement> ol = new ArrayList<AdapterElement>();
        // For example, if setMaxBridgeIndex ran at level 2, storedBridgeIndex is 2 and bridgeIndex
        // is 3. The details index is then 3, so the details list is loaded.
        if (bridgeIndex < getDetailsBridgeIndex()) {
            ol.addAll(dsm.getOverviewListForBaseIndex(keyStack.peek(), bridgeIndex));
        } else {
            ol = dsm.getDetailsList();
        }

        updateOverviewList(ol);
    }

    private void updateOverviewList(final List<AdapterElement> ol) {

        boolean added = false;

        // Generate overview list
        overviewList.clear();
        indexList.clear();

        for (AdapterElement overview : ol) {
            // group either by first letter or into a single section

            String initialLetter = "1";

            // If this is overridden to false, every entry goes into the single section "1".
            if (hasSeparatedListAdapter()) {
                initialLetter = StringHelper.getFirstLetter(overview.getRowString());
            }

            List<AdapterElement> sectionList = overviewList.get(initialLetter);

            // A new section is put into the map only after its first entry is added; the added
            // flag carries that decision across the add.
            if (sectionList == null) {
                added = true;
                sectionList = new ArrayList<AdapterElement>();
            }

            sectionList.add(overview);
            indexList.add(initialLetter);

            if (added) {
                overviewList.put(initialLetter, sectionList);
                added = false;
            }
        }
    }

    protected boolean hasSeparatedListAdapter() {
        return true;
    }

    @Override
    public void increaseBridgeIndex() {
        // Unlike the base class, there is no upper limit, because the details index moves along
        // with bridgeIndex.
        bridgeIndex++;
    }

    @Override
    public int getDetailsBridgeIndex() {
        // Overview levels have no fixed depth: the details level lies below the current one, or,
        // once setMaxBridgeIndex has jumped there, below the level it left
        return (storedBridgeIndex == -1 ? bridgeIndex : storedBridgeIndex) + 1;
    }

    @Override
    public int getCurrentBridgeIndex() {
        return bridgeIndex;
    }
}
