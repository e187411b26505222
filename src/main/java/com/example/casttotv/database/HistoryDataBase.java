package com.example.casttotv.database;

import W1.BrowserDao;

import y0.RoomDatabase;

public abstract class HistoryDataBase extends RoomDatabase {

    /**
     * volatile, so a value written by one thread is seen by others.
     */
    public static volatile HistoryDataBase instance;

    public abstract BrowserDao getBrowserDao();
}
