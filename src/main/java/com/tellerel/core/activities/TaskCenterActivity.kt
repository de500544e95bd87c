/*
 * Two instances of the inner Adapter back the daily list and the new-user list. initData fills the
 * header and both lists, and it runs again after each successful claim, so every count and status
 * comes fresh from the server.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.Task
import com.elvonex.core.requests.UserRequest
import com.elvonex.core.requests.WealRequest
import com.elvonex.core.toast
import com.tellerel.core.R

/**
 * Nav 333: the point balance and tasks done (UserRequest.task), the daily tasks (TodayTask) and the new-user
 * tasks (newTask). A finished task's points are taken with getTaskPoint, and then the screen reloads.
 */
class TaskCenterActivity : BaseActivity() {
    private val dayTasks = Adapter()
    private val newTasks = Adapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_center)
        findViewById<RecyclerView>(R.id.rvDay).adapter = dayTasks
        findViewById<RecyclerView>(R.id.rvNew).adapter = newTasks
        initData()
    }

    /**
     * Three independent requests; their replies can land in any order, since each one updates only
     * its own view.
     */
    private fun initData() {
        UserRequest.task(this) {
            findViewById<TextView>(R.id.tvTop).text = getString(R.string.taskTop, it.points, it.done, it.total)
        }
        WealRequest.TodayTask { dayTasks.setList(it) }
        WealRequest.newTask { newTasks.setList(it) }
    }

    inner class Adapter : BaseQuickAdapter<Task, BaseViewHolder>(R.layout.item_record) {
        override fun convert(holder: BaseViewHolder, item: Task) {
            holder.setText(R.id.tvName, item.title).setText(R.id.tvDesc, getString(R.string.taskPoint, item.point))
                .setText(R.id.btAction, getString(arrayOf(R.string.toDo, R.string.take, R.string.taken)[item.status]))
            holder.getView<TextView>(R.id.btAction).setOnClickListener {
                // Only status 1 (ready to take) sends a request; taps in the other states do
                // nothing.
                if (item.status == 1) WealRequest.getTaskPoint(item.type) {
                    toast(getString(R.string.getSuccess))
                    // Reloads everything instead of patching the row, so the balance in the header
                    // updates too.
                    initData()
                }
            }
        }
    }
}
