/*
 * Shows OkDownload tasks in a RecyclerView, filtered by the current type into all, finished or
 * in-progress lists. updateData loads the matching records from DownloadManager and turns them
 * into tasks with OkDownload.restore. Each bind registers a listener under a key built from the
 * type and the task tag, then fills the row from the ApkModel in extra1. Progress callbacks redraw
 * only the holder whose current tag matches. A finished download or a removal reloads the list,
 * and unRegister detaches listeners using the same key formula.
 */
package com.tellerel.core.download

import android.content.Context
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.elvonex.atools.ui.ArcButton
import com.elvonex.core.dao.MMKVConsts
import com.tellerel.core.MyApplication
import com.tellerel.core.R
import com.tellerel.core.utils.NetworkUtil
import com.tellerel.core.utils.appInstall
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import com.lzy.okserver.download.DownloadTask

import java.io.File
import java.text.NumberFormat

class DownloadAdapter(private val context: Context) : RecyclerView.Adapter<DownloadAdapter.ViewHolder>() {
    companion object {
        const val TYPE_ALL = 0
        const val TYPE_FINISH = 1
        const val TYPE_ING = 2
    }

    /**
     * Null until updateData first runs; getItemCount reports 0 then, so onBindViewHolder's
     * non-null assertion is only reached after loading.
     */
    private var values: MutableList<DownloadTask>? = null
    private var numberFormat = NumberFormat.getPercentInstance()
    private var type = TYPE_ALL

    init {
        // With two fraction digits a fraction of 0.1234 formats as 12.34% in an English locale.
        numberFormat.minimumFractionDigits = 2
    }

    /**
     * The list type is prefixed, so type 1 with task tag "abc" gives "1_abc", and the same task
     * shown under different types gets a separate listener.
     */
    private fun createTag(task: DownloadTask): String {
        return "${type}_${task.progress.tag}"
    }

    private val inflater =  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getItemCount() = values?.size ?: 0
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val task = values!![position]
        val tag = createTag(task)
        // Each holder listens under its own tag, so different lists can show progress independently
        task.register(ListDownloadListener(tag, holder))
        // Set after registering, so a recycled holder's older listener no longer matches and stops
        // drawing into this row.
        holder.tag = tag
        holder.task = task
        holder.bind()
        // Draws the stored state right away instead of waiting for the first callback.
        holder.refresh(task.progress)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(inflater.inflate(R.layout.item_download_manager, parent, false))
    }

    private inner class ListDownloadListener(tag: Any, private val holder: ViewHolder) : DownloadListener(tag) {

        override fun onStart(progress: Progress) {

        }

        override fun onProgress(progress: Progress) {
            // Only refresh when the holder is still bound to this listener's tag
            if (tag === holder.tag) {
                holder.refresh(progress)
            }
        }

        override fun onError(progress: Progress) {
            progress.exception?.printStackTrace()
        }

        override fun onFinish(file: File, progress: Progress) {
            // Reloads with the current type so the filtered lists are rebuilt from DownloadManager
            // after completion.
            updateData(type)
        }

        override fun onRemove(progress: Progress) {

        }

    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var download: ArcButton = view.findViewById(R.id.start)
        var icon: ImageView = view.findViewById(R.id.icon)
        var name: TextView = view.findViewById(R.id.name)
        var downloadSize: TextView = view.findViewById(R.id.downloadSize)
        var netSpeed: TextView = view.findViewById(R.id.netSpeed)
        var pbProgress: ProgressBar = view.findViewById(R.id.pbProgress)
        var remove: ImageView = view.findViewById(R.id.remove)
        var tag: String? = null
        var task: DownloadTask? = null
        fun bind() {
            val progress = task!!.progress
            // extra1 must hold an ApkModel; any other value makes this cast throw.
            val extra1 = progress.extra1 as ApkModel
            Glide.with(context).load(extra1.iconUrl).into(icon)
            name.text = extra1.name
        }

        fun refresh(progress: Progress) {
            val currentSize = Formatter.formatFileSize(context, progress.currentSize)
            // formatFileSize gives readable units, so the text reads like "1.50 MB/10.00 MB".
            val totalSize = Formatter.formatFileSize(context, progress.totalSize)
            downloadSize.text = "$currentSize/${totalSize}"
            // Statuses not listed here leave the previous texts in place.
            when (progress.status) {
                Progress.NONE -> {
                    netSpeed.text = MyApplication.instance.getString(R.string.stop)
                    download.text = MyApplication.instance.getString(R.string.download)
                }
                Progress.PAUSE -> {
                    netSpeed.text = MyApplication.instance.getString(R.string.pausing)
                    download.text = MyApplication.instance.getString(R.string.resume)
                }
                Progress.ERROR -> {
                    netSpeed.text = MyApplication.instance.getString(R.string.resume)
                    download.text = MyApplication.instance.getString(R.string.resume)
                }
                Progress.WAITING -> {
                    netSpeed.text = MyApplication.instance.getString(R.string.inTheLine)
                    download.text = MyApplication.instance.getString(R.string.queue)
                }
                Progress.FINISH -> {
                    netSpeed.text = MyApplication.instance.getString(R.string.downloadDone)
                    download.text = MyApplication.instance.getString(R.string.install)
                }
                Progress.LOADING -> {
                    netSpeed.text = MyApplication.instance.getString(R.string.downloading)
                    download.text = MyApplication.instance.getString(R.string.pause)
                }
            }


            // A max of 10000 keeps two decimal places of percent, so a fraction of 0.4567 becomes
            // 4567.
            pbProgress.max = 10000
            pbProgress.progress = (progress.fraction * 10000).toInt()

            // Rebound on every refresh, so clicks act on whichever task the holder holds at that
            // moment.
            download.setOnClickListener { start() }
            remove.setOnClickListener { remove() }
        }

        fun remove() {
            // The stored setting decides whether the downloaded file is deleted along with the
            // task; the list reloads in both cases.
            if (MMKVConsts.selectDeleteFile) {
                task!!.remove(true)
                updateData(type)
            } else {
                task!!.remove(false)
                updateData(type)
            }

        }

        fun start() {
            val progress = task!!.progress
            // Works as a toggle: idle, paused or failed tasks start, running ones pause, and
            // finished ones install.
            when (progress.status) {
                Progress.NONE -> {
                    NetworkUtil().checkNetworkState(context)
                    task!!.start()
                    refresh(progress)
                }
                Progress.PAUSE, Progress.ERROR -> {
                    NetworkUtil().checkNetworkState(context)
                    task!!.start()
                    refresh(progress)
                }
                Progress.LOADING -> {
                    task!!.pause()
                    refresh(progress)
                }
                // A finished task whose file exists on disk is installed; if the file is gone, the
                // download restarts.
                Progress.FINISH -> {
                    val filePath = task!!.progress.filePath
                    val file = File(filePath)
                    if (file.exists()) {
                        appInstall(context, task!!)
                        refresh(progress)
                    } else {
                        task!!.restart()
                        refresh(progress)
                    }

                }
                else -> {
                    refresh(progress)
                }
            }
        }
    }

    /**
     * For every task in OkDownload's task map, removes the listener keyed by the current type, the
     * same key that onBindViewHolder registered under.
     */
    fun unRegister() {
        val taskMap = OkDownload.getInstance().taskMap
        for (task in taskMap.values) {
            val tag = createTag(task)
            task.unRegister(tag)

        }
    }

    /**
     * Stores the type before loading, so later listener and removal reloads reuse it; a value
     * outside the three constants keeps the old list but still changes the type.
     * notifyDataSetChanged rebinds visible rows, which registers fresh listeners.
     */
    fun updateData(type: Int) {
        this.type = type
        if (type == TYPE_ALL) {
            values = OkDownload.restore(DownloadManager.getInstance().all)
        }
        if (type == TYPE_FINISH) {
            values = OkDownload.restore(DownloadManager.getInstance().finished)
        }
        if (type == TYPE_ING) {
            values = OkDownload.restore(DownloadManager.getInstance().downloading)
        }
        notifyDataSetChanged()
    }
}
