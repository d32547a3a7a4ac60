/*
 * Holds one constant naming a custom permission string for this package.
 */
package com.almevia.p16.yimeng;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String yimeng="getui.permission.GetuiService.com.almevia.p16.yimeng";
    }
}
