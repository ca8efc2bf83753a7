/*
 * Shows chat-history search rows, each label as given and each detail with the current search key
 * highlighted, and marks the row whose conversation the detail pane shows. Both update methods
 * replace the state wholesale and redraw every row. Clicks are handed to the subclass with the
 * row's data and its current position.
 */
package com.jalnoria.android.chat.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.chat.R
import java.text.DateFormat
import java.util.Date

/** The rows of a chat-history search, the search key highlighted in each. */
abstract class SearchChatHistoryAdapter : RecyclerView.Adapter<SearchChatHistoryAdapter.Holder>() {
    private var rows: List<SearchChatHistoryViewData> = emptyList()
    private var key: String = ""
    private var selectedId: String? = null

    abstract fun onItemClicked(data: SearchChatHistoryViewData, position: Int)

    fun updateWithSearchKey(key: String, rows: List<SearchChatHistoryViewData>) {
        this.key = key
        this.rows = rows
        notifyDataSetChanged()
    }

    /** Marks the row of the conversation the detail pane shows. */
    fun setSelectedId(id: String?) {
        selectedId = id
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.search_item_message, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = rows[position]
        holder.label.text = data.label
        holder.detail.setHighLightText(data.detail, key)
        // A time is shown only for a row that stands for a single message; a row gathering several
        // matches shows none.
        holder.time.text = if (data.onlyOneResult) DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(data.messageTimeStamp)) else ""
        // With no selection (null) no row is marked, since conversationId is a non-null String.
        holder.itemView.isSelected = data.conversationId == selectedId
        // bindingAdapterPosition is read at click time, not at bind time, so it follows later
        // moves; it can be NO_POSITION if the row was just removed.
        holder.itemView.setOnClickListener { onItemClicked(data, holder.bindingAdapterPosition) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.textview_label)
        val detail: TextView = view.findViewById(R.id.textview_detail)
        val time: TextView = view.findViewById(R.id.tv_time)
    }
}
