/*
 * Lists saved browser entries from the database, either history or the other saved kind depending
 * on the "isHistory" extra, and opens a tapped entry in WebViewActivity. onCreate reads the flag,
 * and initRecyclerView attaches an adapter over arrayList. getHistory then fills that list from
 * the cursor, reverses it and tells the adapter to redraw. onCLick uses the tapped position to
 * index the same list.
 */
package com.example.casttotv.activities

import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.casttotv.R
import com.example.casttotv.adapters.BrowserHistoryAdapter
import com.example.casttotv.ads.AdsManager
import com.example.casttotv.database.DataBaseHelper
import com.example.casttotv.interfaces.ItemClickListener
import com.example.casttotv.models.FileModel

class BrowserHistoryActivity : AppCompatActivity(), ItemClickListener {
    private var isHistory = false
    private lateinit var dataBaseHelper: DataBaseHelper
    private lateinit var browserHistoryAdapter: BrowserHistoryAdapter
    /**
     * Filled once by getHistory and indexed by onCLick, so adapter positions and list indexes must
     * stay in step.
     */
    private var arrayList: ArrayList<FileModel> = ArrayList()
    private lateinit var onClickInterface: ItemClickListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browser_history)

        AdsManager.getInstance().showAdMobBannerAd(this, findViewById<LinearLayout>(R.id.banner_layout))

        dataBaseHelper = DataBaseHelper(this)
        // A missing extra gives false, so the rows flagged "0" are shown.
        isHistory = intent.getBooleanExtra("isHistory", false)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        onClickInterface = this
        // The adapter must exist before getHistory runs, because getHistory ends by notifying it
        // and the lateinit field would throw if unset.
        browserHistoryAdapter = BrowserHistoryAdapter(this, arrayList, onClickInterface, isHistory)

        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.historyRecyclerview).layoutManager = layoutManager

        findViewById<RecyclerView>(R.id.historyRecyclerview).adapter = browserHistoryAdapter


        getHistory()
    }

    // Rows flagged "1" are history entries, rows flagged "0" are bookmarks.
    private fun getHistory() {
        val cursor: Cursor = dataBaseHelper.getHistory
        while (cursor.moveToNext()) {
            if (isHistory) {
                if (cursor.getString(cursor.getColumnIndex("Is_History")) == "1") {
                    val title: String = cursor.getString(cursor.getColumnIndex("Title"))
                    val imageUrl: String = cursor.getString(cursor.getColumnIndex("Detail"))
                    // Both this value and imageUrl come from the Detail column, so each model gets
                    // the same Detail string twice.
                    val url: String? = cursor.getString(cursor.getColumnIndex("Detail"))
                    arrayList.add(FileModel(title, imageUrl, url, false))
                }
            } else {
                if (cursor.getString(cursor.getColumnIndex("Is_History")) == "0") {
                    val title: String = cursor.getString(cursor.getColumnIndex("Title"))
                    val imageUrl: String = cursor.getString(cursor.getColumnIndex("Detail"))
                    val url: String? = cursor.getString(cursor.getColumnIndex("Detail"))
                    arrayList.add(FileModel(title, imageUrl, url, false))
                }
            }
        }
        // Closed once every row has been read.
        cursor.close()
        // Reverses cursor order for display: rows read as A, B, C are listed as C, B, A.
        arrayList.reverse()
        browserHistoryAdapter.notifyDataSetChanged()
    }

    override fun onCLick(position: Int) {
        val intent = Intent(this, WebViewActivity::class.java)
        // Sends the Detail value stored for that row as the "query" extra.
        intent.putExtra("query", arrayList[position].filePath)
        startActivity(intent)
    }


}
