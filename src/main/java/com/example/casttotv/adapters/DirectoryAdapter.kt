/*
 * Lists directory entries: files get a thumbnail that Glide loads from their path, and folders get
 * a folder icon with the length text shown. Rows are inflated from itemview_directory and bound by
 * position from arrayList, and taps report that position to itemClickListener. A row can be reused
 * for a file after a folder or the reverse, so each branch of onBindViewHolder sets both the image
 * and the length view's visibility.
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

import com.bumptech.glide.Glide
import com.example.casttotv.R
import com.example.casttotv.interfaces.ItemClickListener
import com.example.casttotv.models.FileModel

import java.util.ArrayList

class DirectoryAdapter(
    private val context: Context,
    private val arrayList: ArrayList<FileModel>,
    private val itemClickListener: ItemClickListener
) : RecyclerView.Adapter<DirectoryAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.itemview_directory, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        Log.e("TAG", "getItemCount: " + arrayList.size)
        return arrayList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // For example, an entry with isFile true gets its thumbnail and a hidden length text,
        // while a folder gets the fixed icon and a visible length text.
        if (arrayList[position].isFile) {
            Log.e("TAG", "onBindViewHolder: is File ${arrayList[position].filePath}")
            Glide.with(context).load(arrayList[position].filePath).into(holder.ivDirectory)
            // Only the visibility is set here; the length text itself is never filled in this
            // adapter.
            holder.tvLength.setVisibility(View.GONE)
        } else {
            Log.e("TAG", "onBindViewHolder: is Not File")
            // A row last used for a file may still have its thumbnail load pending and its length hidden.
            Glide.with(context).clear(holder.ivDirectory)
            holder.tvLength.setVisibility(View.VISIBLE)
            // The icon is set after the clear, so clearing the old request does not blank the icon
            // again.
            holder.ivDirectory.setImageResource(R.drawable.ic_folder_icon)
        }
        holder.tvName.text = arrayList[position].fileName
        holder.itemView.setOnClickListener { itemClickListener.onCLick(position) }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivDirectory: ImageView = itemView.findViewById(R.id.ivDirectoryItem)
        val tvName: TextView = itemView.findViewById(R.id.tvDirectoryName)
        val tvLength: TextView = itemView.findViewById(R.id.tvDirectoryLength)
    }


}
