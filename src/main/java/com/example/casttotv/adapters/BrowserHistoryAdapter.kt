/*
 * Shows FileModel entries as rows with an icon and a name, using one row layout for both history
 * and bookmark lists. The isHistory flag, fixed at construction, picks the icon for every row.
 * RecyclerView inflates rows in onCreateViewHolder, the ViewHolder finds its views once, and
 * onBindViewHolder fills them from arrayList by position. A tap hands the row's index, not the
 * item, to itemClickListener, so the caller must look it up in the same list.
 */
package com.example.casttotv.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.casttotv.R
import com.example.casttotv.interfaces.ItemClickListener
import com.example.casttotv.models.FileModel

import java.util.ArrayList

class BrowserHistoryAdapter(
    private val context: Context,
    private val arrayList: ArrayList<FileModel>,
    private val itemClickListener: ItemClickListener,
    private val isHistory: Boolean
) : RecyclerView.Adapter<BrowserHistoryAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.itemview_directory, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Logs the size at error level on every call, and RecyclerView calls this often.
        Log.e("TAG", "getItemCount: " + arrayList.size)
        return arrayList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Both branches set an icon, so a recycled row never keeps an icon from an earlier bind.
        if (isHistory) {
            holder.ivDirectory.setImageResource(R.drawable.ic_history_icon)
        } else {
            holder.ivDirectory.setImageResource(R.drawable.ic_bookmark_icon)
        }
        holder.tvName.text = arrayList[position].fileName
        // The index passed on is the position this row had when it was bound.
        holder.itemView.setOnClickListener { itemClickListener.onCLick(position) }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivDirectory: ImageView = itemView.findViewById(R.id.ivDirectoryItem)
        val tvName: TextView = itemView.findViewById(R.id.tvDirectoryName)
    }


}
