/*
 * Formats a Unix timestamp given in seconds as a lowercased local day, month and time string, and
 * spaces the tabs of a TabLayout so that only the last tab has no right margin.
 */
package com.allelix.kpoplyrics.utils

import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import java.sql.Date
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object AppUtil {
    fun formattedDate(timestamp: Long): String {
        //convert seconds to milliseconds
        val cal: Calendar = Calendar.getInstance() // creates calendar
        val tz: TimeZone = cal.timeZone // get your local time zone.
        // HH counts hours 0-23, so midnight prints as 00:00.
        val sdf = SimpleDateFormat("dd MMM HH:mm", Locale.getDefault())
        sdf.timeZone = tz // set time zone.
        val localTime: String = sdf.format(Date(timestamp * 1000))

        // Lowercasing turns an English month such as "Mar" into "mar".
        return localTime.toLowerCase(Locale.getDefault())
    }

    fun tabMarginLastZero(myTab: TabLayout){
        for(i in 0 until myTab.tabCount){
            // The code treats child 0 of the TabLayout as the container holding one view per tab.
            val tab = (myTab.getChildAt(0) as ViewGroup).getChildAt(i)
            val params = tab.layoutParams as ViewGroup.MarginLayoutParams
            // Every tab except the last gets a 24-pixel right margin, so no gap trails the final
            // tab.
            params.setMargins(0, 0, if (i == myTab.tabCount - 1) 0 else 24, 0)
            tab.requestLayout()
        }
    }
}
