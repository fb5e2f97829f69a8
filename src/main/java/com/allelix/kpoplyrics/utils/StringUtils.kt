/*
 * Swaps the :p:, :p; and :br: tokens for HTML tags and renders the result as a Spanned, while
 * replaceTranslate turns newlines into :br: tokens.
 */
package com.allelix.kpoplyrics.utils

import android.os.Build
import android.text.Html
import android.text.Spanned

object StringUtils {
    private fun replace(str: String): String {
        return str.replace(":p:", "<p>")
            .replace(":br:", "<br/>")
            .replace("\\", "")
            .replace(":p;", "</p>")

    }

    fun fromHtml(s: String): Spanned {
        val r = replace(s)
        // The flags overload needs API 24 (N).
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(r, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(r)
        }

    }

    fun replaceTranslate(str: String): String {
        return str.replace("\n", ":br:")
    }

}
