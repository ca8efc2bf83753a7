package com.jalnoria.android.setting

import com.jalnoria.android.base.notification.OemBrand

/** OEM brands that get the overview-list hint and whose app-level switch alone is not shown as green. */
internal val OVERVIEW_HINT_BRANDS = setOf(OemBrand.XIAOMI, OemBrand.VIVO, OemBrand.OPPO)
