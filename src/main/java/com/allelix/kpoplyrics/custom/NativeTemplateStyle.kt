package com.allelix.kpoplyrics.custom

import android.graphics.drawable.ColorDrawable

//gaya untuk template iklan native; tanpa nilai, template memakai warna dari layout
class NativeTemplateStyle(val mainBackgroundColor: ColorDrawable?) {

    class Builder {
        fun build() = NativeTemplateStyle(null)
    }
}
