package org.valrotor.baselib.utils;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.valrotor.baselib.logging.AppLogger;

/**
 * The IdentifierManager is a singleton for handling generated Resource identifier. The IdentifierManager holds a map
 * for the generated identifier with their names and allows to get them to names or optionally to types.
 */
public class IdentifierManager {
    /**
     * Lazy singleton without synchronization; call from one thread.
     */
    private static IdentifierManager instance = null;
    private static final String ICON_PREFIX = "lvi_";
    
    private Map<String, Map<String, Integer>> rMap = new HashMap<String, Map<String, Integer>>();
    
    public static IdentifierManager getInstance() {
        if (instance == null) {
            instance = new IdentifierManager();
        }
        return instance;
    }
    
    private IdentifierManager() {
    }

    /**
     * Initializes the internal Resource ID map with the "id" and "drawable" inner classes of the provided class.
     *
     * @param className Name of the class whose inner classes hold the generated identifier
     */
    public void initIds(String className) {
        // Set when a new inner-class map is created so it gets stored in rMap after filling.
        boolean newMap = false;
        // Runs only once; later calls are ignored even with a different class name.
        if (rMap.isEmpty()) { 
            Class<?> r = null;
            try {
                r = Class.forName(className);
            } catch (ClassNotFoundException e) {
                AppLogger.logError("Class not found: ", e);
            }
            if (r != null) {
                Class<?>[] classes =  r.getClasses();
                for (Class idc : classes) {
                    String innerclassName = idc.getSimpleName();
                    // Only "id" and "drawable" are kept; all other resource kinds are skipped.
                    if("id".equals(innerclassName) || "drawable".equals(innerclassName)) {
                        Map<String, Integer> tmpMap = rMap.get(innerclassName);
                        if(tmpMap == null) {
                            tmpMap = new HashMap<String, Integer>();
                            newMap = true;
                        }
                        for(Field f : idc.getFields()) {
                            try {
                                String name = f.getName();
                                // Static fields, so the null receiver is valid; a non-Integer
                                // field would throw ClassCastException, which is not caught.
                                Integer id = (Integer)f.get(null);
                                tmpMap.put(name, id);   
                            } catch (IllegalArgumentException e) {
                                AppLogger.logError("Illegal argument:", e);
                            } catch (IllegalAccessException e) {
                                AppLogger.logError("Illegal acces: ", e);
                            }
                        }
                        if(newMap) {
                            rMap.put(innerclassName, tmpMap);
                            newMap = false;
                        }
                    }
                }
            }
        } else {
            AppLogger.logDebug("R-map already initialized!");
        }
    }
    
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Map getViewsForIdNames(Activity currentActivity, String searchFor, Class instanceClass) {
        return getViewsForIdNames(currentActivity, searchFor, instanceClass, false);
    }
    
    /**
     * Searches for all Views which IDs start with a provided string
     *
     * @param currentActivity The current Activity in which's context the Views should be searched for
     * @param searchFor Search pattern for the ID
     * @param instanceClass Only searches for Views which are instances of the provided class
     * @param replaceWithSearchTerm Removes the search pattern from the key names for the map
     * @return A map with the ID names as keys and the Views themselves as values
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Map getViewsForIdNames(Activity currentActivity, String searchFor, Class instanceClass, boolean replaceWithSearchTerm) {
        return getViewsForIdNames(currentActivity, searchFor, null, instanceClass, replaceWithSearchTerm);
    }
    
    /**
     * Searches for all Views which IDs start with a provided string
     *
     * @param currentActivity The current Activity in which's context the Views should be searched for
     * @param searchFor Search pattern for the ID
     * @param replaceWith Pattern that should be removed from the key names. If null, searchFor is removed
     * @param instanceClass Only searches for Views which are instances of the provided class
     * @param replaceName Whether the pattern should be removed from the key names for the map
     * @return A map with the ID names as keys and the Views themselves as values
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Map getViewsForIdNames(Activity currentActivity, String searchFor, String replaceWith, Class instanceClass, boolean replaceName) {
        Map views = new HashMap();
        // Requires initIds first; otherwise ids is null and this throws.
        Map<String, Integer> ids = rMap.get("id");
        for(String key : ids.keySet()) {
            if(key.startsWith(searchFor)) {
                String name = key;
                int id = ids.get(key);
                Object o = currentActivity.findViewById(id);
                // Key renaming removes every occurrence of the pattern, not just the prefix; views
                // of the wrong type or not found are left out.
                if(replaceName) 
                    if(replaceWith != null)
                        name = name.replace(replaceWith, "");
                    else
                        name = name.replace(searchFor, "");
                if(o != null && instanceClass.isInstance(o)){
                    views.put(name, o);
                }
            }
        }
        return views;
    }
    
    /**
     * Searches for the IDs which names start with a provided pattern
     * @param inClass Searches only within the values of the given type (id or drawable)
     * @param searchFor Search pattern for the ID names
     * @return A map with the ID names as keys and the ID values as values
     */
    public Map<String, Integer> getIdsForNames(String inClass, String searchFor) {
        Map<String, Integer> ids = new HashMap<String, Integer>();
        // An unknown type, or calling before initIds, gives null and throws below.
        Map<String, Integer> idsInClass = rMap.get(inClass);
        for(String key : idsInClass.keySet()) {
            if(key.startsWith(searchFor)) {
                ids.put(key, idsInClass.get(key));
            }
        }
        return ids;
    }
    
    /**
     * Converts a display name to a resource name and returns the exact match or null, e.g.
     * "Über-Maß" becomes "lvi_ueber_mass".
     */
    public Integer getIdForName(String inClass, String searchFor) {
        String s = prepareStringAsIdentifier(searchFor);
        Map<String, Integer> result = getIdsForNames(inClass, s);
        return result.get(s);
    }
    
    private String prepareStringAsIdentifier(String string) {
        // Lower-casing comes first so only lower-case umlauts need replacing.
        return ICON_PREFIX + string.toLowerCase().replace(" ", "").replace("ä", "ae").replace("ß", "ss").replace("ö", "oe").replace("ü", "ue")
                                  .replace("-", "_").replace("/", "_").replace("%", "").replace("®", "").replace(":", "");
    }
}
