package com.tellerel.core.uis

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import com.elvonex.core.beans.Sort
import com.elvonex.core.beans.UserCenter
import com.tellerel.core.R

/**
 * Builds single TextView tab headers by inflating one shared layout and setting its text to the
 * name at the given position. Both builders use the same layout and differ only in the list
 * element type. A position outside the list throws IndexOutOfBoundsException.
 */
object TabItems {
    fun getGameRankTabView(context: Context, position: Int, list: ArrayList<Sort>): TextView {
        val view = LayoutInflater.from(context).inflate(R.layout.game_rank_tab_item, null) as TextView
        view.text = list[position].name
        return view
    }

    fun MeTabView(context: Context, position: Int, list: ArrayList<UserCenter.Lists>): TextView {
        val view =
            LayoutInflater.from(context).inflate(R.layout.game_rank_tab_item, null) as TextView
        view.text = list[position].name
        return view
    }
}
