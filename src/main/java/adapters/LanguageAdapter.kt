package adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.casttotv.R
import listeners.LanguageSelectListener
import models.Language

/**
 * Rows of languages: flag, name and a mark on the selected one. A tap moves the mark to the row,
 * reports the row that lost it as dismissed and the tapped one as clicked.
 */
class LanguageAdapter(
    private val activity: Activity,
    val items: List<Language>,
    private val listener: LanguageSelectListener
) : RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(activity).inflate(R.layout.item_language, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val language = items[position]
        holder.flag.setImageResource(language.flag)
        holder.name.text = language.name
        holder.selected.isChecked = language.selected
        holder.itemView.setOnClickListener {
            val tapped = holder.bindingAdapterPosition
            if (tapped != RecyclerView.NO_POSITION) select(tapped)
        }
    }

    private fun select(position: Int) {
        val previous = items.indexOfFirst { it.selected }
        if (previous != -1 && previous != position) {
            items[previous].selected = false
            notifyItemChanged(previous)
            listener.onItemDismissed(previous)
        }
        items[position].selected = true
        notifyItemChanged(position)
        listener.onItemClick(position)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val flag: ImageView = itemView.findViewById(R.id.languageFlag)
        val name: TextView = itemView.findViewById(R.id.languageName)
        val selected: RadioButton = itemView.findViewById(R.id.languageSelected)
    }
}
