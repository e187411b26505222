/*
 * Implements the Room database by building an invalidation tracker for BROWSER_TABLE. It wires a
 * RoomOpenHelper, holding the schema delegate and two identity hash strings, into the configured
 * SQLite open-helper factory. It reports no auto-migrations or specs. getBrowserDao lazily creates
 * one BrowserDao and shares it among all callers, using double-checked locking on the volatile
 * _browserDao field.
 */
package com.example.casttotv.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;

import kotlin.jvm.internal.Intrinsics;

import W1.BrowserDao;
import W1.BrowserEntityAdapter;
import W1.BrowserQueryStatement;
import W1.HistoryOpenHelperDelegate;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDataBase_Impl extends HistoryDataBase {
    public volatile BrowserDao _browserDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty: there are no shadow tables and no views, so the tracker observes
        // BROWSER_TABLE alone.
        HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "BROWSER_TABLE");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper openHelperCallback = new RoomOpenHelper(
                configuration,
                new HistoryOpenHelperDelegate(this),
                "761f939c16da2ac6b52dc20f88de61ec",
                "6a72565c523a6504829dfaacb0dbfdbc"
        );
        final Context context = configuration.context;
        // Throws if the configuration has no context, before the helper configuration is built.
        Intrinsics.checkNotNullParameter(context, "context");
        final Configuration helper = new Configuration(context, configuration.name, openHelperCallback, false);
        return configuration.sqliteOpenHelperFactory.create(helper);
    }

    @Override
    public final List<Migration> getAutoMigrations(LinkedHashMap autoMigrationSpecs) {
        // An empty list means Room runs no auto-migrations for this database.
        return Arrays.asList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> map = new HashMap<Class<?>, List<Class<?>>>();
        // BrowserDao is listed with an empty list, meaning it requires no type converters.
        map.put(BrowserDao.class, Collections.emptyList());
        return map;
    }

    @Override
    public final BrowserDao getBrowserDao() {
        // Fast path without locking; the volatile read sees a DAO only after it was fully built.
        if (this._browserDao != null) {
            return this._browserDao;
        }
        BrowserDao browserDao;
        synchronized (this) {
            // Checked again under the lock, because another thread may have created the DAO
            // between the first check and acquiring the lock.
            if (this._browserDao == null) {
                BrowserDao dao = new BrowserDao();
                dao.database = this;
                dao.entityAdapter = new BrowserEntityAdapter(this, 0);
                dao.primaryStatement = new BrowserQueryStatement(this, 0);
                dao.secondaryStatement = new BrowserQueryStatement(this, 1);
                // Published only after all four fields are set, so threads on the unlocked fast
                // path never get a partly wired DAO.
                this._browserDao = dao;
            }
            browserDao = this._browserDao;
        }
        return browserDao;
    }

}
