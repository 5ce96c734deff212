/*
 * Resolves class aliases to class names, sending four aliases to this application's classes or to
 * a base-library XML manager.
 */
package org.valrotor.impfen.config;

import org.valrotor.baselib.conf.BaseLibConfiguration;

/**
 * Assoziiert Aliase mit Klassen dieser Anwendung statt mit der BaseLib.
 * 
 */
public class InConfiguration extends BaseLibConfiguration {

	@Override
	public String getObject(final String classAlias) {
		// The parent's result is computed first and kept for every alias not matched below.
		String ret = super.getObject(classAlias);
		if ("DatasourceManager".equals(classAlias)) {
			ret = "org.valrotor.impfen.db.InDatasourceManager";
		} else if ("EntityManager".equals(classAlias)) {
			ret = "org.valrotor.baselib.db.XmlElementManager";
		} else if ("OperationRules".equals(classAlias)) {
			ret = "org.valrotor.impfen.or.InOperationRules";
		} else if ("AppConfiguration".equals(classAlias)) {
			ret = "org.valrotor.impfen.config.InAppConfiguration";
		}
		return ret;
	}

}
