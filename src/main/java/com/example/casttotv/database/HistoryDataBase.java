/*
 * Room database base class exposing one DAO; instance holds a shared reference.
 */
package com.example.casttotv.database;

import W1.BrowserDao;

import androidx.room.RoomDatabase;

public abstract class HistoryDataBase extends RoomDatabase {

    public static volatile HistoryDataBase instance;

    public abstract BrowserDao getBrowserDao();
}
