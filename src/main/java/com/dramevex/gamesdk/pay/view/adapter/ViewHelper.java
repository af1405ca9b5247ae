/*
 * Chooses the pay view adapter from the theme type held by InitData and creates a new adapter on
 * every call. getThemeType is called again in each branch, so one lookup can read it up to three
 * times.
 */
package com.dramevex.gamesdk.pay.view.adapter;

import com.dramevex.gamesdk.data.InitData;

/**
 * 适用不同版本的适配器获取器，使用{@link InitData#getThemeType()}来获得当前版本
 * 
 *
 */
public class ViewHelper {

    public static ViewAdapter getViewAdapter() {
        // 主题类型 1 -> V2，2 -> V3，3 -> V4，其余默认 V3
        if (InitData.getInstance().getThemeType() == 1) {
            return new ViewAdapterV2();
        } else if (InitData.getInstance().getThemeType() == 2) {
            return new ViewAdapterV3();
        } else if (InitData.getInstance().getThemeType() == 3) {
            return new ViewAdapterV4();
        }
        return new ViewAdapterV3();
    }
}
