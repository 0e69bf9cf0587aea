/*
 * One schema change; returning false stops all later steps.
 */
package com.ixvalix.movie.data.database;

import android.database.sqlite.SQLiteDatabase;

public abstract class DatabaseUpgradeStep {
	public abstract boolean upgrade(SQLiteDatabase db);
}
