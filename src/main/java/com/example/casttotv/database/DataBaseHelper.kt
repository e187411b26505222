/*
 * Stores browser entries in one SQLite table in allCast.db; each row holds a title, a URL kept in
 * the Detail column, and an Is_History text flag. onCreate builds the table, insertHistory adds
 * rows, getHistory returns every row, and deleteHistory removes rows by URL, all through the
 * writable database.
 */
package com.example.casttotv.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Schema version is 1; raising it runs onUpgrade, which discards every stored row.
 */
class DataBaseHelper(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {

    override fun onCreate(sqLiteDatabase: SQLiteDatabase) {
        // ID autoincrements, so ids of deleted rows are never reused, and "if not exists" makes a
        // repeat call harmless.
        sqLiteDatabase.execSQL("create table if not exists $BROWSER_TABLE($BROWSER_ID INTEGER PRIMARY KEY AUTOINCREMENT,$TITLE TEXT, $URL TEXT,$IS_HISTORY TEXT);")
    }

    override fun onUpgrade(
        sqLiteDatabase: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int
    ) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS $BROWSER_TABLE")
        onCreate(sqLiteDatabase)
    }

    fun insertHistory(
        title: String?,
        details: String?,
        isHistory: String?
    ): Boolean {
        val database = this.writableDatabase
        val contentValues = ContentValues()
        contentValues.put(TITLE, title)
        contentValues.put(URL, details)
        contentValues.put(IS_HISTORY, isHistory)
        // insert reports failure as -1, which becomes false here; the new row id is otherwise
        // discarded.
        return database.insert(
            BROWSER_TABLE,
            null,
            contentValues
        ) != -1L
    }

    val getHistory: Cursor
        get() {
            // Each read runs a fresh query over all rows, with no filter or order; the caller owns
            // the returned Cursor and must close it.
            val cursor =
                this.writableDatabase.rawQuery(
                    " SELECT * FROM $BROWSER_TABLE",
                    null
                )
            return cursor
        }

    fun deleteHistory(url: String): Boolean {
        val db = this.writableDatabase
        // Every row whose Detail column equals url exactly is removed, so duplicates go together;
        // false means no row matched.
        val rowsDeleted = db.delete(
            BROWSER_TABLE, "$URL=?", arrayOf(url)
        )
        return rowsDeleted > 0
    }

    companion object {
        // History table name
        const val BROWSER_TABLE = "history"
        const val BROWSER_ID = "ID"
        const val DATABASE_NAME = "allCast.db"

        // History Table Columns names
        const val KEY_TAG_NAME = "Name"

        const val TITLE = "Title"
        const val URL = "Detail"
        const val IS_HISTORY = "Is_History"
        const val KEY_CREATED_AT = "Date"
        private val CREATE_TABLE_BROWSER = ("CREATE TABLE "
                + BROWSER_TABLE
                + "("
                + BROWSER_ID
                + " INTEGER PRIMARY KEY,"
                + KEY_TAG_NAME
                + " TEXT,"
                + KEY_CREATED_AT + " DATETIME"
                + ")")
    }
}
