/*
 * Identifies the chooser screens; ChooseActivityView keys its fragment map by these values.
 */
package com.quaralia.app.choose.contract;

public enum ChooseMode {
    Main,
    Organization,
    Range,
    MyDept,
    PublicGroup,
    MyGroup,
    ChatGroup
}
