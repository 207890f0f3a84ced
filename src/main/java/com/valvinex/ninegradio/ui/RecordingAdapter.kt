package com.valvinex.ninegradio.ui

import android.text.format.DateFormat
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvinex.ninegradio.data.RecordingMeta
import com.valvinex.ninegradio.databinding.ItemRecordingBinding
import com.valvinex.ninegradio.toExactMhzString
import java.io.File

/** Recording rows with name, date, info and size, and play (audio only), share and delete buttons. */
class RecordingAdapter(
    private val onPlay: (RecordingMeta) -> Any?,
    private val onShare: (RecordingMeta) -> Any?,
    private val onDelete: (RecordingMeta) -> Any?
) : ListAdapter<RecordingMeta, RecordingAdapter.Holder>(SameId) {

    class Holder(val binding: ItemRecordingBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemRecordingBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val meta = getItem(position)
        with(holder.binding) {
            tvRecName.text = File(meta.filePath).name
            tvRecDate.text = DateFormat.format("yyyy-MM-dd HH:mm:ss", meta.createdAt)
            tvRecInfo.text = "${meta.type.uppercase()} · ${meta.frequencyHz.toExactMhzString()} MHz · ${meta.demodMode} · " +
                "${meta.sampleRate} Hz · ${meta.durationMs / 1000} s"
            tvRecSize.text = Formatter.formatFileSize(root.context, meta.fileSizeBytes)
            btnRecPlay.visibility = if (meta.type == "audio") View.VISIBLE else View.INVISIBLE
            btnRecPlay.setOnClickListener(RecordingClickListener(this@RecordingAdapter, meta, 0))
            btnRecShare.setOnClickListener(RecordingClickListener(this@RecordingAdapter, meta, 1))
            btnRecDelete.setOnClickListener(RecordingClickListener(this@RecordingAdapter, meta, 2))
        }
    }

    private object SameId : DiffUtil.ItemCallback<RecordingMeta>() {
        override fun areItemsTheSame(a: RecordingMeta, b: RecordingMeta) = a.id == b.id
        override fun areContentsTheSame(a: RecordingMeta, b: RecordingMeta) = a == b
    }

    companion object {
        @JvmStatic fun onPlayClicked(adapter: RecordingAdapter, meta: RecordingMeta, view: View) { adapter.onPlay(meta) }
        @JvmStatic fun onShareClicked(adapter: RecordingAdapter, meta: RecordingMeta, view: View) { adapter.onShare(meta) }
        @JvmStatic fun onDeleteClicked(adapter: RecordingAdapter, meta: RecordingMeta, view: View) { adapter.onDelete(meta) }
    }
}
