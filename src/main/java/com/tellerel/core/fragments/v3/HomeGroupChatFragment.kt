/*
 * Uses a bare RecyclerView as its whole view and sets its adapter only once the
 * QuanZiRequest.QuanZiQun callback answers. Joining and opening a chat is handled by
 * HomeGroupChatListAdapter.
 */
package com.tellerel.core.fragments.v3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvonex.core.requests.QuanZiRequest
import com.tellerel.core.adapters.v3.HomeGroupChatListAdapter
import com.tellerel.core.fragments.BaseFragment

/** The home's group chats (the qun list): join one, then open its link. */
class HomeGroupChatFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast works because onCreateView returns the RecyclerView itself. A null list leaves
        // the view without an adapter, so it stays blank.
        QuanZiRequest.QuanZiQun { list -> list?.let { (view as RecyclerView).adapter = HomeGroupChatListAdapter(it) } }
    }
}
