/*
 * Loads a base XML document from a raw resource whose id the subclass supplies. It then appends
 * the root children of one extra raw XML document for each purchased product, and turns every root
 * child into an Element, keeping those whose first value is non-empty. Before parsing, it records
 * the current overview sort order. generateKey later uses that order to join an element's values
 * into a map key, so parseLaborwerteFile must run before generateKey or addToMap.
 */
package org.valrotor.baselib.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jdom2.Document;
import org.valrotor.baselib.adapter.AdapterElement;
import org.valrotor.baselib.entities.Element;
import org.valrotor.baselib.entities.SortOrder;
import org.valrotor.baselib.logging.AppLogger;
import org.valrotor.baselib.utils.BBCConverter;
import org.valrotor.baselib.utils.InstantiationHelper;
import org.valrotor.baselib.utils.StringHelper;
import org.valrotor.baselib.utils.XMLHelper;

/**
 * Use this class to create database objects from XML files.<br>
 * You will only need getRDbxml() method then to implement.
 * 
 */
public abstract class XmlDatasourceManager extends AbstractDatasourceManager {

    /**
     * Stays null until parseLaborwerteFile has loaded a document, so generateKey needs a
     * successful load first.
     */
    private SortOrder sortOrder = null;

    public XmlDatasourceManager(final Context ctx) {
        super(ctx);
    }

    /**
     * Subclasses return the raw resource id of the base XML document that every parse starts from.
     */
    protected abstract int getRDbxml();

    @Override
    public List<AdapterElement> search(final String searchQuery) {
        // Searching is not supported at this level: callers get null, not an empty list.
        return null;
    }

    /**
     * Returns null when the base document cannot be loaded; otherwise returns the parsed elements
     * of the base file followed by those of each add-on.
     */
    public List<Element> parseLaborwerteFile(final Context context) {
        final Document doc = XMLHelper.retrieveDocument(getRDbxml(), context);
        List<Element> laborwerte = null;
        if (doc != null) {
            AppLogger.logDebug("Searching for purchased products");

            final List<String> ids = getPurchasedProducts();
            for (final String s : ids) {
                // The raw resource name is the product id with dots and underscores removed, e.g.
                // "a.b_c" becomes "abc".
                String modifiedId = s.replace(".", "");
                modifiedId = modifiedId.replace("_", "");
                AppLogger.logDebug("Searching for data file: " + modifiedId + ".xml");
                final int id = context.getResources().getIdentifier(modifiedId, "raw", context.getPackageName());
                // getIdentifier gives 0 when no raw resource has that name; that product is then
                // logged and skipped.
                if (id != 0) {
                    final Document addOnDoc = XMLHelper.retrieveDocument(id, context);
                    if (addOnDoc != null) {
                        final List<org.jdom2.Element> children = addOnDoc.getRootElement().getChildren();
                        final org.jdom2.Element rootElement = doc.getRootElement();
                        for (final org.jdom2.Element child : children) {
                            // Only a copy is moved into the base root, so the add-on document is
                            // left unchanged and the added element has no parent, which JDOM
                            // requires for addContent.
                            final org.jdom2.Element elemCopy = child.clone();
                            elemCopy.detach();
                            rootElement.addContent(elemCopy);
                        }
                    }
                } else {
                    AppLogger.logError("Data file could not be found in 'raw' folder: " + modifiedId + ".xml");
                }
            }

            // Captured before parsing so later generateKey calls use the sort setting that was
            // current when the data was loaded.
            this.sortOrder = InstantiationHelper.getOverviewSorting(this.mContext).getCurrentSortingValueOrder();
            AppLogger.logDebug("Parsing data file(s)");
            laborwerte = parseDocument(doc);
        }

        return laborwerte;
    }

    private List<Element> parseDocument(final Document doc) {
        // Children come in document order: base entries first, then add-on entries in the order of
        // the purchase ids.
        final List<org.jdom2.Element> children = doc.getRootElement().getChildren();
        final List<Element> laborwerte = new ArrayList<>();
        for (final org.jdom2.Element child : children) {
            final Element element = Element.initElement(child);
            // Elements whose value 0 is null or empty are dropped and never reach the caller.
            if (element.getValue(0) != null && !element.getValue(0).equals("")) {
                laborwerte.add(element);
            }

        }
        return laborwerte;
    }

    protected void addToMap(final Map<String, Element> laborwerte_map, final Element element) {
        // Elements that produce the same key overwrite each other, so the last one added wins.
        laborwerte_map.put(generateKey(element), element);
    }

    protected String generateKey(final Element element) {
        final StringBuilder b = new StringBuilder();

        // The values are taken at the indices of the sort order and joined with "_" only between
        // them. For example, order [1, 0] with values "x" and "y" yields "Y_X" after BBC
        // conversion, tag stripping and first-letter capitalizing. An empty order yields "".
        final int length = sortOrder.getSortOrder().size();
        int counter = 0;
        for (final Integer sortOrderValue : sortOrder.getSortOrder()) {
            b.append(StringHelper.capitalizeFirstLetter(BBCConverter.removeHTMLTags(BBCConverter.bbcToHTML(element.getValue(sortOrderValue)))));
            counter++;
            if (counter < length) {
                b.append("_");
            }
        }

        return b.toString();
    }

    /**
     * These overrides return only null or false, so overview and detail lookups must be served by
     * a subclass or another manager.
     */
    @Override
    public List<AdapterElement> getOverviewListForBaseIndex(final String key, final int baseIndex) {
        // Do nothing in this implementation
        return null;
    }

    @Override
    public List<AdapterElement> getDetailsList() {
        // Do nothing in this implementation
        return null;
    }

    @Override
    public Element getElementForKey(final String key) {
        // Do nothing in this implementation
        return null;
    }

    @Override
    public boolean hasNextOverviewList(final String key) {
        // Do nothing in this implementation
        return false;
    }
}
