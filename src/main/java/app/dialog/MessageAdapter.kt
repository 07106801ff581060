/*
 * Binds a fixed list of push messages to RecyclerView rows built from the platform's two-line list
 * item. Each bind reads the list the adapter was given, so the row count is that list's size at
 * the time of the call. text1 gets the title, and text2 gets the content followed by the formatted
 * time.
 */
package app.dialog

import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import db.PushMessage

/** Rows of MessageHistory: each push's title, then its text and the time it came. */
class MessageAdapter(val context: Context, val messages: List<PushMessage>) : RecyclerView.Adapter<MessageAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)
        val content: TextView = view.findViewById(android.R.id.text2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val message = messages[position]
        holder.title.text = message.title
        // The content and the time sit on separate lines of text2. The pattern stops at minutes,
        // so a time of 14:05:59 shows as 14:05.
        holder.content.text = "${message.content}\n${DateFormat.format("yyyy-MM-dd HH:mm", message.time)}"
    }

    override fun getItemCount() = messages.size
}
