/*
 * Lists group search results in a RecyclerView, drawing each group name with the search key
 * highlighted and marking the group whose gid equals the selected id. The key, the list and the
 * selection each come through their own setter, which redraws every row. A tap hands the group
 * itself, without its position, to the subclass's onItemClick.
 */
package com.jalnoria.android.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.R
import com.jalnoria.android.chat.group.GroupUIData
import com.jalnoria.android.chat.search.setHighLightText

/** The groups a search found, the key highlighted in each name. */
abstract class SearchGroupsAdapter : RecyclerView.Adapter<SearchGroupsAdapter.Holder>() {
    /**
     * Starts empty, so nothing is shown until submitList is called.
     */
    private var rows: List<GroupUIData> = emptyList()
    private var key: String = ""
    private var selectedId: String? = null

    abstract fun onItemClick(group: GroupUIData)

    fun setOrUpdateSearchKey(key: String) {
        this.key = key
        notifyDataSetChanged()
    }

    /** Marks the row of the group the detail pane shows. */
    fun setSelectedId(id: String?) {
        selectedId = id
        notifyDataSetChanged()
    }

    fun submitList(rows: List<GroupUIData>) {
        this.rows = rows
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_search_group, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val group = rows[position]
        // A group without a name is shown as empty text.
        holder.name.setHighLightText(group.name.orEmpty(), key)
        holder.itemView.isSelected = group.gid == selectedId
        holder.itemView.setOnClickListener { onItemClick(group) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.textview_group_name)
    }
}
