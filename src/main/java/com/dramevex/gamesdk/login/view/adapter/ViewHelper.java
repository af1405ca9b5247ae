/*
 * Picks a themed adapter from the theme type in InitData: 1 gives v2, 2 gives v3, 3 gives v4, and
 * any other value, such as 0, falls back to v2. Each call returns a new adapter.
 */
package com.dramevex.gamesdk.login.view.adapter;

import com.dramevex.gamesdk.data.InitData;

/**
 * View 适配, 根据主题类型选择页面适配器
 */
public class ViewHelper {

    public static ViewAdapter getViewAdapter() {
        if (InitData.getInstance().getThemeType() == 1) {
            return new ViewAdapterV2();
        } else if (InitData.getInstance().getThemeType() == 2) {
            return new ViewAdapterV3();
        } else if (InitData.getInstance().getThemeType() == 3) {
            return new ViewAdapterV4();
        } else {
            return new ViewAdapterV2();
        }
    }

}
