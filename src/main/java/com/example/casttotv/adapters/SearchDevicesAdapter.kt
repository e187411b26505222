/*
 * Lists ConnectableDevice entries as rows that show each device's friendlyName with a fixed TV
 * icon, in the shared itemview_directory layout. Binding reads arrayList by position, and a tap
 * passes that position to itemClickListener, so the caller resolves the device from the same list.
 * The adapter holds the caller's list itself, so devices added to it appear once the caller
 * notifies the adapter.
 */
package com.example.casttotv.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.connectsdk.device.ConnectableDevice
import com.example.casttotv.R
import com.example.casttotv.interfaces.ItemClickListener

import java.util.ArrayList

class SearchDevicesAdapter(
    private val context: Context,
    private val arrayList: ArrayList<ConnectableDevice>,
    private val itemClickListener: ItemClickListener
) : RecyclerView.Adapter<SearchDevicesAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.itemview_directory, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvName.text = arrayList[position].friendlyName
        // Every device gets the same icon, whatever kind it is.
        holder.ivDirectory.setImageResource(R.drawable.ic_baseline_tv_24)
        holder.itemView.setOnClickListener { itemClickListener.onCLick(position) }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivDirectory: ImageView = itemView.findViewById(R.id.ivDirectoryItem)
        val tvName: TextView = itemView.findViewById(R.id.tvDirectoryName)
    }


}
