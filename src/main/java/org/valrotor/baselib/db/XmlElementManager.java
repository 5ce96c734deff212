/*
 * Builds an in-memory navigation model from the Elements parsed by the XmlDatasourceManager held
 * in dsm. bridges holds one map per level, from a (title, subtitle) Mapping to its child Mappings.
 * details_bridge maps a display key to a details key, and details maps that details key to the
 * Element. Each of these structures has a "current" twin that the lists read from. search filters
 * the twins, resetSearch restores them, and updateSorting rebuilds everything from the file. The
 * inherited bridgeIndex and keyStack choose whether rows come from a bridge level or from the
 * details bridge. The initial-letter methods group those same rows by first letter.
 */
package org.valrotor.baselib.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.valrotor.baselib.adapter.AdapterElement;
import org.valrotor.baselib.comparator.ListComparator;
import org.valrotor.baselib.entities.Element;
import org.valrotor.baselib.entities.IOverviewSorting;
import org.valrotor.baselib.entities.Mapping;
import org.valrotor.baselib.helper.GermanComparator;
import org.valrotor.baselib.logging.AppLogger;
import org.valrotor.baselib.utils.BBCConverter;
import org.valrotor.baselib.utils.InstantiationHelper;
import org.valrotor.baselib.utils.StringHelper;

public class XmlElementManager extends AbstractElementManager {
    /**
     * One map per level, getDetailsBridgeIndex() of them, created in the constructor;
     * convertElements fills only level 0.
     */
    private final List<LinkedHashMap<Mapping, List<Mapping>>> bridges = new ArrayList<LinkedHashMap<Mapping, List<Mapping>>>();
    /**
     * Working copies of the levels that getBridge(i) reads by default; updateSorting refills them
     * from bridges.
     */
    private final List<LinkedHashMap<Mapping, List<Mapping>>> current_bridges = new ArrayList<LinkedHashMap<Mapping, List<Mapping>>>();
    /**
     * Display key "title_subtitle" to the details key of the matching entry in details.
     */
    private final LinkedHashMap<String, String> details_bridge = new LinkedHashMap<String, String>();
    private final LinkedHashMap<String, String> current_details_bridge = new LinkedHashMap<String, String>();
    private final LinkedHashMap<String, Element> details = new LinkedHashMap<String, Element>();
    private final LinkedHashMap<String, Element> current_details = new LinkedHashMap<String, Element>();

    /**
     * Appended to EMPTY_ENTRY_KEY so entries whose keys are empty stay distinct; updateSorting
     * resets it to 0.
     */
    private int emptyCounter = 0;
    public static final String EMPTY_ENTRY_KEY = "T_H_I_S__I_S__A__E_M_P_T_Y__K_E_Y__";

    /**
     * Null until the first getInitialLetterList call; updateInitialLetterList does nothing before
     * then.
     */
    private List<String> indexArray = null;
    private IOverviewSorting overviewSorting;

    /**
     * Taken from the first two positions of the sort order, so that order needs at least two
     * entries.
     */
    private int value0Index, value1Index;

    public XmlElementManager(final Context context) {
        super(context);
        this.mContext = context;
        for (int i = 0; i < getDetailsBridgeIndex(); i++) {
            bridges.add(new LinkedHashMap<Mapping, List<Mapping>>());
            current_bridges.add(new LinkedHashMap<Mapping, List<Mapping>>());
        }

    }

    @Override
    public void init() {
        updateSorting();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void updateSorting() {
        // dsm must be an XmlDatasourceManager here, or the cast throws ClassCastException.
        final XmlDatasourceManager manager = (XmlDatasourceManager)dsm;
        // The file is read again, so nothing of a former reading may stay
        for (final LinkedHashMap<Mapping, List<Mapping>> bridge : this.bridges) {
            bridge.clear();
        }
        this.details_bridge.clear();
        this.details.clear();
        this.emptyCounter = 0;
        // Fills level 0, details_bridge and details from a fresh parse; this also sets the sort
        // order the data manager uses for keys.
        convertElements(manager.parseLaborwerteFile(this.mContext));

        this.overviewSorting = InstantiationHelper.getOverviewSorting(this.mContext);
        this.value0Index = this.overviewSorting.getCurrentSortingValueOrder().getSortOrder().get(0);
        this.value1Index = this.overviewSorting.getCurrentSortingValueOrder().getSortOrder().get(1);
        // Here we update the bridges according to the sorted list
        for (int i = 0; i < getDetailsBridgeIndex(); i++) {
            // Each current level is replaced by its original, discarding any earlier filtering.
            this.getBridge(i).clear();
            this.getBridge(i).putAll(this.getBridge(i, true));
        }

        // The search-filtered detail maps are likewise restored to the full data.
        this.current_details_bridge.clear();
        this.current_details_bridge.putAll(this.details_bridge);
        this.current_details.clear();
        this.current_details.putAll(details);

    }

    protected void convertElements(final List<Element> convertList) {
        if (convertList != null) {
            for (final Element e : convertList) {
                // super.values is set from the size of the first element and left alone
                // afterwards.
                if (super.values == -1) {
                    super.values = e.getSize();
                }
                // Values 0 and 1 serve as both the key and the single child, so each level-0 entry
                // maps to itself.
                addEntryToBridge(0, e.getValue(0), e.getValue(1), e.getValue(0), e.getValue(1));
                // The order matters: only addEntryToDetails increments emptyCounter. The two
                // earlier calls therefore build their empty keys from the same number, and the
                // value stored in details_bridge matches the key used in details.
                this.addEntryToDetailsBridge(e.getValue(0), e.getValue(1));
                this.addEntryToDetails(e, e.getValue(0), e.getValue(1));
            }
        }
    }

    /**
     * Fügt ein Element zur Detailtabelle hinzu.
     * 
     * @param e
     * @param k
     */
    protected void addEntryToDetails(final Element e, final String... k) {
        final StringBuilder b = new StringBuilder();
        for (final String s : k) {
            b.append(BBCConverter.removeHTMLTags(BBCConverter.bbcToHTML(s)));
            b.append("_");
        }
        // Removes the trailing "_" appended after the last part.
        b.replace(b.length() - 1, b.length(), "");
        // Two empty parts give "_". That result becomes EMPTY_ENTRY_KEY plus the counter, e.g. the
        // first such entry gets suffix 0, and the counter then moves on.
        if ("_".equals(b.toString())) {
            b.setLength(0);
            b.append(XmlElementManager.EMPTY_ENTRY_KEY);
            b.append(this.emptyCounter++);
        }
        // A duplicate key is only logged; the put below replaces the earlier element.
        if (details.containsKey(b.toString())) {
            AppLogger.logDebug("Details map already contains element with key: " + b.toString() + "! Try do refine the key!");
        }
        details.put(b.toString(), e);
    }

    /**
     * Fügt einen Eintrag der Liste für die untere Tabelle hinzu.
     * 
     * @param title
     * @param subtitle
     */
    protected void addEntryToDetailsBridge(final String title, final String subtitle) {

        // Passes title and subtitle again as the key parts, so the stored value equals the key
        // addEntryToDetails builds from the same values.
        addEntryToDetailsBridge(title, subtitle, title, subtitle);
    }

    /**
     * Fügt einen Eintrag der Liste für die untere Tabelle hinzu.
     * 
     * @param title
     * @param subtitle
     * @param k
     */
    protected void addEntryToDetailsBridge(final String title, final String subtitle, final String... k) {
        final StringBuilder m = new StringBuilder();
        for (final String s : k) {
            m.append(BBCConverter.removeHTMLTags(BBCConverter.bbcToHTML(s)));
            m.append("_");
        }
        m.replace(m.length() - 1, m.length(), "");

        if ("_".equals(m.toString())) {
            m.setLength(0);
            m.append(XmlElementManager.EMPTY_ENTRY_KEY);
            // The counter is read but not incremented, so it matches the number addEntryToDetails
            // uses right after.
            m.append(this.emptyCounter);
        }
        String firstColumnValue = BBCConverter.removeHTMLTags(BBCConverter.bbcToHTML(title));
        String secondColumnValue = BBCConverter.removeHTMLTags(BBCConverter.bbcToHTML(subtitle));

        // An empty subtitle becomes a space, e.g. "Na" and "" give the display key "Na_ ".
        secondColumnValue = "".equals(secondColumnValue) ? " " : secondColumnValue;
        String key = firstColumnValue + "_" + secondColumnValue;
        // This happens when all of the first two keys are empty. We always
        // make the key unique by adding the counter.
        if ("_ ".equals(key)) {
            key = XmlElementManager.EMPTY_ENTRY_KEY + this.emptyCounter;
        }
        // Duplicate display keys are logged, then overwritten by the put below.
        if (details_bridge.containsKey(key)) {
            AppLogger.logDebug("Details bridge map already contains element with key: " + key + "! Try to refine the key!");
        }
        details_bridge.put(key, m.toString());
    }

    protected void addEntryToBridge(final int bridge, final String value0, final String value1, final String mapToValue1, final String mapToValue2) {
        boolean edited = false;

        final LinkedHashMap<Mapping, List<Mapping>> m = getBridge(bridge, true);
        String title = BBCConverter.removeHTMLTags(BBCConverter.bbcToHTML(value0));
        String subtitle = BBCConverter.removeHTMLTags(BBCConverter.bbcToHTML(value1));
        String mapTo1 = BBCConverter.removeHTMLTags(BBCConverter.bbcToHTML(mapToValue1));
        String mapTo2 = BBCConverter.removeHTMLTags(BBCConverter.bbcToHTML(mapToValue2));

        // With both map-to values empty, mapTo1 becomes an empty-entry key and mapTo2 stays "".
        if ("".equals(mapTo1) && "".equals(mapTo2)) {
            mapTo1 = XmlElementManager.EMPTY_ENTRY_KEY + this.emptyCounter;
        }

        // When only one side is empty, that side becomes a space, so the Mapping still has two
        // non-empty parts.
        if ("".equals(mapTo1) && !"".equals(mapTo2)) {
            mapTo1 = " ";
        }
        if ("".equals(mapTo2) && !"".equals(mapTo1)) {
            mapTo2 = " ";
            // An empty-entry key produced above keeps mapTo2 as "", not a space.
            if (mapTo1.contains(XmlElementManager.EMPTY_ENTRY_KEY)) {
                mapTo2 = "";
            }
        }

        // Title and subtitle follow the same one-side-empty rule; when both are empty they stay
        // "".
        if ("".equals(title) && !"".equals(subtitle)) {
            title = " ";
        }
        if ("".equals(subtitle) && !"".equals(title)) {
            subtitle = " ";
        }

        // Every key equal to (title, subtitle) gets the child, unless an equal child is already
        // listed.
        for (final Mapping key : m.keySet()) {
            if (key.isEqual(title, subtitle)) {
                List<Mapping> value = m.get(key);
                if (value != null) {
                    boolean isInList = false;
                    for (final Mapping map : value) {
                        if (map.isEqual(mapTo1, mapTo2)) {
                            isInList = true;
                        }
                    }
                    if (!isInList) {
                        value.add(new Mapping(mapTo1, mapTo2));
                    }
                } else {
                    value = new ArrayList<Mapping>();
                    value.add(new Mapping(mapTo1, mapTo2));
                }
                edited = true;

            }
        }
        // With no matching key, a new key with a one-element child list is appended, keeping
        // insertion order.
        if (m.isEmpty() || !edited) {
            final List<Mapping> l = new ArrayList<Mapping>();
            l.add(new Mapping(mapTo1, mapTo2));
            m.put(new Mapping(title, subtitle), l);
        }

    }

    @Override
    public void resetSearch() {
        this.isSearched = false;
        // Only the detail maps are restored; the bridge levels are not filtered by search.
        this.current_details.clear();
        this.current_details.putAll(this.details);
        this.current_details_bridge.clear();
        this.current_details_bridge.putAll(this.details_bridge);
        updateInitialLetterList();
    }

    @Override
    public void search(final String searchQuery) {
        this.isSearched = true;
        // //Im Suchmodus sollte nicht gebrückt werden können.

        this.current_details.clear();
        this.current_details_bridge.clear();
        this.setMaxBridgeIndex();
        for (final String key : this.details.keySet()) {
            // Matching uses a clone, and the clone is what the filtered map stores.
            final Element element = this.details.get(key).clone();
            if (element.contains(searchQuery)) {
                this.current_details.put(key, element);
            }
        }

        // Keeps each display key whose target details key survived the filter; this is a nested
        // scan over both maps.
        for (final String key : this.current_details.keySet()) {
            for (final String detail_key : this.details_bridge.keySet()) {
                final String value = this.details_bridge.get(detail_key);
                if (value.equals(key)) {
                    this.current_details_bridge.put(detail_key, value);
                }
            }
        }
        updateInitialLetterList();
    }

    /**
     * Erlaubt das Abfragen der Liste nach einer bestimmten Ebene.
     * 
     * @param bridge
     *            Der Index der Ebene, die geholt werden soll.
     * @return Die Liste für diese Ebene, oder null, wenn es diesen Ebenenindex nicht gibt.
     */
    private LinkedHashMap<Mapping, List<Mapping>> getBridge(final int bridge) {
        return getBridge(bridge, false);
    }

    /**
     * Erlaubt das Abfragen der Liste nach einer bestimmten Ebene.
     * 
     * @param bridge
     *            Der Index der Ebene, die geholt werden soll.
     * @param getOriginal
     *            <code>false</code>, falls man den Filter eines Suchmodus nutzen möchte, <code>true</code>, um die ursprüngliche Liste zu nutzen.
     * @return Die Liste für diese Ebene, oder null, wenn es diesen Ebenenindex nicht gibt.
     */
    private LinkedHashMap<Mapping, List<Mapping>> getBridge(final int bridge, final boolean getOriginal) {
        // Returns null for any index at or past the details level; callers check bridgeIndex
        // against that bound first.
        return bridge < getDetailsBridgeIndex() ? getOriginal ? bridges.get(bridge) : current_bridges.get(bridge) : null;
    }

    @Override
    public List<String> getInitialLetterList() {
        if (this.indexArray == null) {
            this.indexArray = new ArrayList<String>();
            updateInitialLetterList();
        }
        return this.indexArray;
    }

    @Override
    protected void updateInitialLetterList() {
        // Before the first getInitialLetterList there is no list to refill; that call builds it.
        if (this.indexArray == null) {
            return;
        }
        // The TreeSet removes duplicate initials and orders them with GermanComparator.
        final Set<String> initials = new TreeSet<String>(new GermanComparator());
        if (bridgeIndex < getDetailsBridgeIndex()) {
            final LinkedHashMap<Mapping, List<Mapping>> bridge = getBridge(bridgeIndex);
            // With a key on the stack, only the children of that key at the current level are
            // listed; otherwise the level's own keys are listed.
            if (this.keyStack.peek() != null) {
                for (final Mapping s : bridge.get(new Mapping(this.keyStack.peek()))) {
                    initials.add(StringHelper.getFirstLetter(s.getTitle()));
                }
            } else {
                for (final Mapping s : bridge.keySet()) {
                    initials.add(StringHelper.getFirstLetter(s.getTitle()));
                }
            }
        } else {
            for (final String k : this.current_details_bridge.keySet()) {
                initials.add(StringHelper.getFirstLetter(k));
            }
        }

        // The same list object is refilled, so a list returned earlier by getInitialLetterList
        // shows the new initials.
        this.indexArray.clear();
        this.indexArray.addAll(initials);
    }

    @Override
    public List<AdapterElement> getAllEntries() {
        final List<String> retList = new ArrayList<String>();

        if (bridgeIndex < getDetailsBridgeIndex()) {
            final LinkedHashMap<Mapping, List<Mapping>> bridge = getBridge(bridgeIndex);

            if (this.keyStack.peek() != null) {
                final List<Mapping> mapping = bridge.get(new Mapping(this.keyStack.peek()));
                if (mapping != null) {
                    for (final Mapping m : mapping) {
                        retList.add(m.toString());
                    }
                }
            } else {
                // Rows are the Mapping strings of the level's keys, in insertion order until
                // sortList orders them.
                for (final Mapping m : bridge.keySet()) {
                    retList.add(m.toString());
                }

            }
        } else {
            AppLogger.logDebug("GEntityManager.getListForBridge: ELSE line hit!");
            // At the details level, the rows are the current display keys, already narrowed by any
            // search.
            for (final String k : this.current_details_bridge.keySet()) {
                retList.add(k);
            }
        }

        return StringHelper.convertToAdapterElementList(sortList(bridgeIndex, retList));
    }

    private List<String> sortList(final int bridgeIndex, final List<String> retList) {
        // The compare type is configured per level.
        final int sortType = this.appConfig.getListCompareType(bridgeIndex);
        // Remove the "all elements" row if it exists and add it back at position 0 later

        final String allElementString = this.appConfig.getAllElementsString();
        boolean containsHeader = false;
        // The "all elements" row has display-key form, ending in "_ ". It is taken out before
        // sorting and put back at index 0, so it stays first.
        if (allElementString != null && retList.contains(allElementString + "_ ")) {
            retList.remove(allElementString + "_ ");
            containsHeader = true;
        }

        final String[] sortingArray = retList.toArray(new String[retList.size()]);
        Arrays.sort(sortingArray, new ListComparator(sortType));
        retList.clear();
        retList.addAll(Arrays.asList(sortingArray));

        // If the "all elements" row was in the list, add it again at position 0
        if (containsHeader) {
            retList.add(0, allElementString + "_ ");
        }
        return retList;
    }

    public List<AdapterElement> getListForBridge(final int bridgeIndex, final String key, final String searchQuery) {
        List<AdapterElement> allEntries;
        // With no query and a non-zero bridgeIndex argument, the manager first steps back one
        // level. The rows then come from the field bridgeIndex through getAllEntries.
        if (searchQuery != null) {
            allEntries = getAllEntries();
        } else {
            if (bridgeIndex != 0) {
                this.decreaseBridgeIndex();
                allEntries = getAllEntries();
            } else {
                allEntries = getAllEntries();
            }
        }

        return allEntries;
    }

    /**
     * Gibt die Listenposition zurück, an der der Abschnitt zur übergebenen Initialenposition beginnt.
     */
    @Override
    public int getPositionForInitial(final int position) {
        // Sums each earlier section's current size plus one header row, e.g. sections of 3 and 2
        // before position 2 give 3 + 1 + 2 + 1 = 7.
        int listPosition = 0;
        final List<String> captions = getInitialLetterList();
        for (int i = 0; i < position; i++) {
            // Each earlier section's row count comes from getEntriesForInitial, so position must
            // not exceed the number of initials.
            listPosition += getEntriesForInitial(captions.get(i)).size() + 1;
        }
        return listPosition;
    }

    @Override
    public Element getElementForKey(final String key) {
        // Looks up display key to details key to Element; a key missing from either current map
        // yields null.
        return this.current_details.get(this.current_details_bridge.get(key));
    }

    @Override
    public List<AdapterElement> getEntriesForInitial(final String key) {
        // The TreeSet sorts the rows with the level's comparator and drops entries that compare
        // equal.
        final Set<String> tmpList = new TreeSet<String>(getComparator(this.bridgeIndex));
        final List<String> retList = new ArrayList<>();
        if (bridgeIndex < getDetailsBridgeIndex()) {
            final LinkedHashMap<Mapping, List<Mapping>> bridge = getBridge(bridgeIndex);
            if (this.keyStack.peek() != null) {

                for (final Mapping detailsKey : bridge.get(new Mapping(this.keyStack.peek()))) {
                    // Rows are chosen by a case-sensitive prefix match of their string with key.
                    if (detailsKey.toString().startsWith(key)) {
                        tmpList.add(detailsKey.toString());
                    }
                }
            } else {
                for (final Mapping detailsKey : bridge.keySet()) {
                    if (detailsKey.toString().startsWith(key)) {
                        tmpList.add(detailsKey.toString());
                    }
                }
            }
        } else {
            for (final String detailsKey : this.current_details_bridge.keySet()) {

                if (detailsKey.startsWith(key)) {
                    tmpList.add(detailsKey);
                }
            }
        }
        retList.addAll(tmpList);
        return StringHelper.convertToAdapterElementList(retList);
    }

    @Override
    public boolean hasNextBridge(final String key) {
        // True only when a next level exists and lists at least one child for key.
        if (bridgeIndex + 1 < getDetailsBridgeIndex()) {
            final List<Mapping> mList = getBridge(bridgeIndex + 1).get(new Mapping(key));
            return mList != null && !mList.isEmpty();
        } else {
            return false;
        }
    }

    /*
     * Hilfsmethoden
     */
    private String getInitialForKey(final String key) {
        // Returns the first character upper-cased; key must be non-empty.
        return key.substring(0, 1).toUpperCase();
    }

    @Override
    public int getCurrentBridgeIndex() {
        return this.bridgeIndex;
    }

}
