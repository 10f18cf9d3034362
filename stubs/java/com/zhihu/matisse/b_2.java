package com.zhihu.matisse;

/**
 * Stand-in for the Matisse picker's media types (under the name its callers use): the library is
 * not served.
 */
public class b_2 {
    final String mime;

    private b_2(String mime) {
        this.mime = mime;
    }

    /** videos */
    public static b_2 b() {
        return new b_2("video/*");
    }
}
