/*
 * Shows every phone region as a searchable list and returns the chosen calling code to the caller.
 * onCreate builds the full list once, in the device's default locale, and hands it to the adapter.
 * Each change to the query runs filter over that same full list, so narrowing and then widening a
 * search never loses entries. Tapping a row sets RESULT_OK with the code in EXTRA_CODE and closes
 * the screen; the back button closes it without a result.
 */
package com.jalnoria.android.login.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.jalnoria.android.login.R
import com.jalnoria.android.login.databinding.ActivityCountryPickerBinding
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

/** Picks the country calling code for a phone number; the result carries it as [EXTRA_CODE]. */
@AndroidEntryPoint
class CountryPickerActivity : Hilt_CountryPickerActivity() {

    private lateinit var binding: ActivityCountryPickerBinding
    /**
     * The callback only runs from a bound row's click, by which time onCreate has already set up
     * the screen.
     */
    private val adapter = CountryAdapter { country ->
        setResult(RESULT_OK, Intent().putExtra(EXTRA_CODE, country.code))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCountryPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvTitle.setText(R.string.login_select_country_code)
        binding.ibBack.setOnClickListener { finish() }
        binding.rvCountry.layoutManager = LinearLayoutManager(this)
        binding.rvCountry.adapter = adapter
        val all = countries(Locale.getDefault())
        adapter.submit(all)
        binding.searchInput.setOnQueryChanged { query -> adapter.submit(filter(all, query)) }
    }

    data class Country(val region: String, val name: String, val code: String)

    class CountryAdapter(private val onPick: (Country) -> Unit) : RecyclerView.Adapter<CountryAdapter.Holder>() {
        private var items: List<Country> = emptyList()

        /**
         * Replaces the whole list and redraws every row, without computing a diff.
         */
        fun submit(list: List<Country>) {
            items = list
            notifyDataSetChanged()
        }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.tv_name)
            val code: TextView = view.findViewById(R.id.tv_code)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_country_code, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val country = items[position]
            holder.name.text = country.name
            holder.code.text = country.code
            // The listener is set again on each bind, so a recycled holder always picks the
            // country it currently shows.
            holder.itemView.setOnClickListener { onPick(country) }
        }
    }

    companion object {
        const val EXTRA_CODE = "extra_country_code"

        /** Every region with a calling code, named in [locale], sorted by name. */
        fun countries(locale: Locale): List<Country> {
            val util = PhoneNumberUtil.getInstance()
            // For region "US", the name comes from a Locale that carries only that region, and the
            // code is "+" followed by the region's calling code, which gives "+1".
            return util.supportedRegions
                .map { Country(it, Locale("", it).getDisplayCountry(locale), "+" + util.getCountryCodeForRegion(it)) }
                .sortedBy { it.name }
        }

        /** Matches the name or the region case-insensitively, or the code by its digits. */
        fun filter(all: List<Country>, query: String): List<Country> {
            // Trimming and dropping one leading "+" makes "+44", " 44" and "44" match the same
            // rows. A query of only "+" or blanks becomes empty and shows the whole list.
            val q = query.trim().removePrefix("+")
            if (q.isEmpty()) return all
            return all.filter {
                // A region must match in full, so "gb" finds GB but "g" only finds names
                // containing "g". Codes match by prefix, so "4" finds "+44".
                it.name.contains(q, ignoreCase = true) || it.region.equals(q, ignoreCase = true) ||
                    it.code.removePrefix("+").startsWith(q)
            }
        }
    }
}
