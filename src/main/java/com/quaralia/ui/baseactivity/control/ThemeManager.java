/*
 * Keeps the app-wide theme list and the selected index in a lazily created singleton, and stores
 * the selected theme id through CacheUtil under the key "SET_ThemeId". getCurrentTheme() installs
 * a one-entry default list on first use, so it never reads from a null list.
 */
package com.quaralia.ui.baseactivity.control;

import android.text.TextUtils;

import com.quaralia.core.cache.CacheUtil;
import com.quaralia.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 对主题进行管理的类。默认提供一个主题。
 */
public class ThemeManager {
	/**
	 * 主题索引
	 */
	private int currentIndex = 0;

	/**
	 * 主题
	 */
	private List<ThemeBean> themes;

	/**
	 * 缓存的主题id
	 */
	private String themeKey;


	/**
	 * 创建一个默认的主题
	 * 
	 * @return
	 */
	private List<ThemeBean> createDefaultThemes() {
		List<ThemeBean> defaultThemes = new ArrayList<>();
		ThemeBean defaultTheme = new ThemeBean();
		defaultTheme.themeId = "theme_default_blue";
		defaultTheme.topbarBackground = "#FFFFFF";
		defaultTheme.topbarBackImage = R.mipmap.img_back_nav_btn;
		defaultTheme.topbarButtonTextColor = R.color.nbbar_bg_blue;
		defaultTheme.topbarTitleTextColor = R.color.black;
		defaultThemes.add(defaultTheme);
		return defaultThemes;
	}

	private static ThemeManager instance;

	public static ThemeManager getInstance() {

		if (instance == null) {
			instance = new ThemeManager();
		}
		return instance;
	}

	/**
	 * 设置主题列表
	 * 
	 * @param themes
	 */
	public void setThemes(List<ThemeBean> themes) {
		// Null or empty lists are ignored. The loop keeps the last theme whose id matches the
		// cached one; with no match, currentIndex keeps its previous value. The chosen id is then
		// written back to the cache.
		if (themes != null && themes.size() > 0) {
			this.themes = themes;
			for (int i = 0; i < this.themes.size(); i++) {
				if (TextUtils.equals(themes.get(i).themeId, getThemeId())) {
					currentIndex = i;
				}
			}
			saveThemeId(this.themes.get(currentIndex).themeId);
		}
	}

	public String getThemeId() {
		// themeKey holds the cached id and is read again from CacheUtil only while it is empty;
		// saveThemeId() writes to the cache without updating it.
		if (TextUtils.isEmpty(themeKey)) {
			themeKey = CacheUtil.getValue(getThemeKey());
		}
		return themeKey;
	}

	public void saveThemeId(String themeId) {
		CacheUtil.setValue(getThemeKey(), themeId);
	}

	/**
	 * 获取当前的主题
	 * 
	 * @return
	 */
	public ThemeBean getCurrentTheme() {
		if (themes == null) {
			setThemes(createDefaultThemes());
		}
		return themes.get(currentIndex);
	}

	public String getThemeKey() {
		return "SET_ThemeId";
	}
}
