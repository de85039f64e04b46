/*
 * Shows remote config entries: configKeys decides which rows appear and in what order, and
 * configMap supplies each key's value; the caller fills both and must notify the adapter.
 */
package com.ixvonix.lib

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.norsalix.art.coloring.color.number.paint.skull.R

/** The remote settings, one row each: the key, the value that applies and where it came from. */
class FirebaseConfigAdapter(private val context: Context) : RecyclerView.Adapter<FirebaseConfigAdapter.ConfigViewHolder>() {

    /**
     * Insertion-ordered, but the rows take their order from configKeys.
     */
    @JvmField
    val configMap = LinkedHashMap<String, FirebaseRemoteConfigValue>()

    @JvmField
    val configKeys = ArrayList<String>()

    class ConfigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val key: AppCompatTextView = itemView.findViewById(R.id.tv_key)
        val value: AppCompatTextView = itemView.findViewById(R.id.tv_value)
    }

    /**
     * The row count follows configKeys only, so a key with no entry in configMap shows an empty
     * value.
     */
    override fun getItemCount(): Int = configKeys.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConfigViewHolder =
        ConfigViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_firebase_config_item, parent, false))

    override fun onBindViewHolder(holder: ConfigViewHolder, position: Int) {
        val key = configKeys[position]
        val value = configMap[key]
        holder.key.text = key
        // For example, a boolean from the in-app defaults reads "true (default)"; every other
        // source, static included, is labelled remote.
        holder.value.text = if (value == null) "" else
            "${value.asString()} (${if (value.source == FirebaseRemoteConfigValue.VALUE_SOURCE_DEFAULT) "default" else "remote"})"
    }
}
