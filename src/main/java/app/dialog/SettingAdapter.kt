/*
 * Shows a list of strings, one per row, in the platform's single-line list item. Each bind reads
 * the list it was given, so the row count always equals items.size.
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Rows of SettingDataAct: one line of SDK, app or device information each. */
class SettingAdapter(val context: Context, val items: List<String>) : RecyclerView.Adapter<SettingAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(android.R.id.text1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // RecyclerView passes only positions below getItemCount, so this index always lies within
        // items.
        holder.text.text = items[position]
    }

    override fun getItemCount() = items.size
}
