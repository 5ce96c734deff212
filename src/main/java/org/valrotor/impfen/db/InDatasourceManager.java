/*
 * Points the inherited XML datasource manager at two raw resources of this application, one for
 * each overridden getter.
 */
package org.valrotor.impfen.db;

import android.content.Context;

import org.valrotor.baselib.db.XmlDatasourceManager;
import org.valrotor.impfen.R;

/**
 * Legt fest, welche Ressourcen die abgeleiteten Klassen benutzen sollen.
 *
 */
public class InDatasourceManager extends XmlDatasourceManager {

	public InDatasourceManager(final Context ctx) {
		// The context goes only to the parent constructor.
		super(ctx);
	}

	@Override
	protected int getRNutzungsbedingungen() {
		return R.raw.nutzungsbedingungen;
	}

	@Override
	protected int getRDbxml() {
		return R.raw.dbxml;
	}
}
