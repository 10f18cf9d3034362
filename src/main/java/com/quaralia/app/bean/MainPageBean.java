/*
 * Plain holder pairing a bottom tab's title and two image resources with its fragment.
 */
package com.quaralia.app.bean;

import androidx.fragment.app.Fragment;

/**
 * 首页底部标签页
 */
public class MainPageBean {
    public String title;
    public int selectedImageId;
    public int unselectedImageId;
    public Fragment fragment;
}
