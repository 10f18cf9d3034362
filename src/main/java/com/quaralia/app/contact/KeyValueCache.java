/*
 * Navigation steps: continue, open a page or show an error and then finish, or go to login.
 */
package com.quaralia.app.contact;

public interface KeyValueCache {
    void goNext();
    void openPageAndFinish(String pageUrl);
    void showErrorAndFinish(String msg);
    void goLogin();
}
