/*
 * Creates and caches objects by reflection, turning aliases into class names through a
 * BaseLibConfiguration chosen at startup. The constructor reads the components XML resource and
 * instantiates the first listed configuration class whose name contains the app's package name.
 * Each public lookup then resolves its alias through that configuration. Instances live in one map
 * keyed by class name and shared by the no-argument, getInstance and constructor-argument paths,
 * so whichever path first creates an object for a name decides what later lookups of that name
 * return. Failures are logged and yield null.
 */
package org.valrotor.baselib.conf;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom2.Document;
import org.jdom2.Element;
import org.valrotor.baselib.R;
import org.valrotor.baselib.logging.AppLogger;
import org.valrotor.baselib.utils.XMLHelper;

public class ComponentObjectFactory {

	private static ComponentObjectFactory INSTANCE;

	private final Context context;

	/**
	 * Maps class name to created object. Entries are never removed, and a stored null still counts
	 * as present.
	 */
	private Map<String, Object> cache = null;

	/**
	 * Set once by instantiateMap. The public lookups dereference it without a check, so they need
	 * a configuration class to have been found.
	 */
	private BaseLibConfiguration config = null;

	private ComponentObjectFactory(final Context context) {
		this.context = context;
		this.cache = new HashMap<String, Object>();
		instantiateMap(context);
	}

	/**
	 * Returns the singleton instance.
	 */
	public static ComponentObjectFactory getInstance(final Context context) {
		// The context from the first call is the one kept. Contexts passed later are ignored,
		// including for getInstance(Context) singletons created afterwards.
		if (INSTANCE == null) {
			INSTANCE = new ComponentObjectFactory(context);
		}
		return INSTANCE;
	}

	public BaseLibConfiguration getConfig() {
		return config;
	}

	/**
	 * Picks the configuration class whose name contains this app's package name.
	 */
	private void instantiateMap(final Context context) {
		final Document doc = XMLHelper.retrieveDocument(R.raw.components, context);

		// get all component definitions
		final Element rootPage = doc.getRootElement();
		final List<Element> components = rootPage.getChildren();
		for (final Element component : components) {
			// Each component element is expected to carry a config attribute. The test is a
			// substring match: for package a.b, both a.b.Conf and a.bc.Conf match, and the first
			// in document order wins.
			final String configName = component.getAttributeValue("config");
			if (configName.contains(context.getPackageName())) {
				// Goes through instantiateObject, so the configuration is also cached under its
				// class name. The cast needs the class to be a BaseLibConfiguration.
				config = (BaseLibConfiguration) instantiateObject(configName);
				break;
			}
		}
		if (config == null) {
			AppLogger.logError("No configuration class found for package: " + context.getPackageName());
		}
	}

	public Object getObject(final String classAlias) {
		final BaseLibConfiguration configClass = getConfig();
		// Uses the no-argument constructor only once per class name. Later calls return the same
		// cached object rather than a fresh one.
		return instantiateObject(configClass.getObject(classAlias));
	}

	public Object getSingleton(final String classAlias) {
		final BaseLibConfiguration configClass = getConfig();
		return getSingletonClass(configClass.getObject(classAlias));
	}

	public Object getObjectWithConstructorParameters(final String qualifiedClassName,
			final Class<?>[] constructorParameterClasses, final Object[] constructorParameterObjects) {
		// Defaults to caching the new object.
		return getObjectWithConstructorParameters(qualifiedClassName, constructorParameterClasses,
				constructorParameterObjects, true);
	}

	public Object getObjectWithConstructorParameters(final String qualifiedClassName,
			final Class<?>[] constructorParameterClasses, final Object[] constructorParameterObjects,
			final boolean cacheInstance) {
		final BaseLibConfiguration configClass = getConfig();
		// The first argument is resolved as an alias through the configuration, as in getObject.
		return instantiateObjectWithConstructorParameters(configClass.getObject(qualifiedClassName),
				constructorParameterClasses, constructorParameterObjects, cacheInstance);
	}

	private Object getSingletonClass(final String qualifiedClassName) {
		Object result = null;
		// A cached null counts as present, so a class without a usable getInstance is looked up
		// only once.
		if (!cache.containsKey(qualifiedClassName)) {
			Class<?> cClass;
			try {
				cClass = Class.forName(qualifiedClassName);
				Method instance = null;
				boolean contextNeeded = false;
				try {
					// Tries a public no-argument getInstance first. The finally block tries
					// getInstance(Context) only if that lookup failed, and contextNeeded records
					// which call form to use.
					instance = cClass.getMethod("getInstance", (Class<?>[]) null);
				} catch (final SecurityException e) {
					AppLogger.logError("Not allowed to access method: " + e.getMessage());
				} catch (final NoSuchMethodException e) {
					AppLogger.logError("Method not found: " + e.getMessage());
				} finally {
					// fall back to getInstance(Context)
					if (instance == null) {
						try {
							instance = cClass.getMethod("getInstance", Context.class);
							contextNeeded = true;
						} catch (final SecurityException e) {
							AppLogger.logError("Not allowed to access method: " + e.getMessage());
						} catch (final NoSuchMethodException e) {
							AppLogger.logError("Method not found: " + e.getMessage());
						}
					}
				}
				if (instance != null) {
					if (contextNeeded) {
						// getInstance is expected to be static, in which case invoke ignores the
						// receiver argument.
						result = instance.invoke(cClass, this.context);
					} else {
						result = instance.invoke(cClass, (Object[]) null);
					}
				}
				// Also reached with null when neither getInstance exists, which caches that
				// failure. Exceptions from forName or invoke skip this put, so those cases are
				// retried on the next call.
				this.cache.put(qualifiedClassName, result);
			} catch (final ClassNotFoundException e) {
				AppLogger.logError("Class not found: " + e.getMessage());
			} catch (final IllegalAccessException e) {
				AppLogger.logError("Illegal access: " + e.getMessage());
			} catch (final IllegalArgumentException e) {
				AppLogger.logError("Ellegal argument: " + e.getMessage());
			} catch (final InvocationTargetException e) {
				AppLogger.logError("Could not invoke target: " + e.getMessage());
			}
		} else {
			result = this.cache.get(qualifiedClassName);
		}
		return result;
	}

	private Object instantiateObject(final String qualifiedClassName) {
		Object instantiatedObject = null;
		if (!cache.containsKey(qualifiedClassName)) {
			Class<?> cClass;
			try {
				cClass = Class.forName(qualifiedClassName);
				// Needs an accessible no-argument constructor. Failures are not cached, so the
				// next call retries.
				instantiatedObject = cClass.newInstance();
				cache.put(qualifiedClassName, instantiatedObject);
			} catch (final ClassNotFoundException e) {
				AppLogger.logError("Class not found: " + e.getMessage());
			} catch (final IllegalAccessException e) {
				AppLogger.logError("Illegal access: " + e.getMessage());
			} catch (final InstantiationException e) {
				AppLogger.logError("Could not instantiate class: " + e.getMessage());
			}
		} else {
			instantiatedObject = cache.get(qualifiedClassName);
		}
		return instantiatedObject;
	}

	private Object instantiateObjectWithConstructorParameters(final String qualifiedClassName,
			final Class<?>[] constructorParameterClasses, final Object[] constructorParameterObjects,
			final boolean cacheInstance) {
		Object instantiatedObject = null;
		// If any path has already cached an object for this name, that object is returned and the
		// constructor arguments are not used.
		if (!cache.containsKey(qualifiedClassName)) {
			Class<?> cClass;
			try {
				cClass = Class.forName(qualifiedClassName);
				// Parameter types must match a public constructor's declared types exactly; for an
				// int parameter pass int.class, not Integer.class.
				final Constructor<?> constructor = cClass.getConstructor(constructorParameterClasses);
				instantiatedObject = constructor.newInstance(constructorParameterObjects);
				// With cacheInstance false, each call builds a new object as long as no other path
				// has cached one for this name.
				if (cacheInstance) {
					cache.put(qualifiedClassName, instantiatedObject);
				}
			} catch (final ClassNotFoundException e) {
				AppLogger.logError("Class not found [" + qualifiedClassName + "]: " + e.getMessage());
			} catch (final SecurityException e) {
				AppLogger.logError("Security Exception [" + qualifiedClassName + "]: " + e.getMessage());
			} catch (final NoSuchMethodException e) {
				AppLogger.logError("No such method [" + qualifiedClassName + "]: " + e.getMessage());
			} catch (final IllegalArgumentException e) {
				AppLogger.logError("Illegal argument [" + qualifiedClassName + "]: " + e.getMessage());
			} catch (final InstantiationException e) {
				AppLogger.logError("Could not instantiate class [" + qualifiedClassName + "]: " + e.getMessage());
			} catch (final IllegalAccessException e) {
				AppLogger.logError("Illegal access [" + qualifiedClassName + "]: " + e.getMessage());
			} catch (final InvocationTargetException e) {
				AppLogger.logError("Exception during instantiation [" + qualifiedClassName + "]!", e);
			}
		} else {
			instantiatedObject = cache.get(qualifiedClassName);
		}
		return instantiatedObject;
	}
}
