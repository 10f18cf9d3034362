package com.quaralia.ejs.view.webview;

/**
 * 页面WebView的控制器，负责网页的文件选择
 */
public interface WebController extends FileChooser {
}
