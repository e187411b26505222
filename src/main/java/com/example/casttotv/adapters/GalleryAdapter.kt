/*
 * Shows media FileModel rows. Non-audio files that exist on disk get a Glide thumbnail, audio
 * files get a fixed audio icon, and any other entry shows only its name. The extension is the part
 * of the path after the last dot, and Utils.checkFileType classifies it. update swaps in a whole
 * new list and redraws every row.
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
import com.example.casttotv.utils.Utils

import java.io.File
import java.util.ArrayList

class GalleryAdapter(
    private val context: Context,
    private var arrayList: ArrayList<FileModel>,
    private val itemClickListener: ItemClickListener
) : RecyclerView.Adapter<GalleryAdapter.ViewHolder>() {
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
        val path = arrayList[position].filePath
        // A recycled row drops the previous item's image and any load still pending for it.
        Glide.with(context).clear(holder.ivDirectory)
        // A null path leaves the cleared image empty, but the name is still shown.
        if (path != null) {
            // For example, "/music/song.mp3" gives "mp3". A path with no dot makes lastIndexOf
            // return -1, so the whole path is used as the extension.
            val ext = path.substring(path.lastIndexOf(".") + 1)

            // A non-audio path that is not an existing file matches neither branch and keeps the
            // cleared, empty image.
            if (File(path).isFile && Utils.checkFileType(ext) != "audio") {
                Glide.with(context).load(arrayList[position].filePath).into(holder.ivDirectory)
            } else if (Utils.checkFileType(ext) == "audio") {
                Glide.with(context).load(R.drawable.ic_audio_icon).into(holder.ivDirectory)
            }
        }
        holder.tvName.text = arrayList[position].fileName
        holder.itemView.setOnClickListener { itemClickListener.onCLick(position) }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivDirectory: ImageView = itemView.findViewById(R.id.ivDirectoryItem)
        val tvName: TextView = itemView.findViewById(R.id.tvDirectoryName)
    }

    /**
     * The list reference is stored, not copied. notifyDataSetChanged rebinds all rows because no
     * item-level changes are reported.
     */
    fun update(updatedArrayList: ArrayList<FileModel>) {
        arrayList = updatedArrayList
        notifyDataSetChanged()
    }

}
