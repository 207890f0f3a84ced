package com.valvinex.ninegradio.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvinex.ninegradio.data.MemoryChannel
import com.valvinex.ninegradio.databinding.ItemMemoryChannelBinding
import com.valvinex.ninegradio.toExactMhzString

/** Memory channel rows: a tap or Load loads the channel, a long press opens its menu. */
class MemoryChannelAdapter(
    private val onLoad: (MemoryChannel) -> Any?,
    private val onMenu: (MemoryChannel) -> Any?
) : ListAdapter<MemoryChannel, MemoryChannelAdapter.Holder>(SameId) {

    class Holder(val binding: ItemMemoryChannelBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemMemoryChannelBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val ch = getItem(position)
        with(holder.binding) {
            tvChannelName.text = ch.name
            tvChannelFreq.text = "${ch.frequencyHz.toExactMhzString()} MHz"
            tvChannelMode.text = ch.demodMode
            tvChannelGroup.text = ch.group
            btnLoadChannel.setOnClickListener(MultiClickRouter(5, this@MemoryChannelAdapter, ch))
            root.setOnClickListener(MultiClickRouter(5, this@MemoryChannelAdapter, ch))
            root.setOnLongClickListener(ItemLongClickListener(this@MemoryChannelAdapter, ch, 1))
        }
    }

    private object SameId : DiffUtil.ItemCallback<MemoryChannel>() {
        override fun areItemsTheSame(a: MemoryChannel, b: MemoryChannel) = a.id == b.id
        override fun areContentsTheSame(a: MemoryChannel, b: MemoryChannel) = a == b
    }

    companion object {
        @JvmStatic fun onChannelClick(adapter: MemoryChannelAdapter, channel: MemoryChannel, view: View) { adapter.onLoad(channel) }
        @JvmStatic fun onItemLongClicked(adapter: MemoryChannelAdapter, channel: MemoryChannel, view: View): Boolean {
            adapter.onMenu(channel)
            return true
        }
    }
}
