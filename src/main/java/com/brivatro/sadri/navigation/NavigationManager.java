/*
 * Contract for showing the default video-list fragment for a given type and category flag.
 */
package com.brivatro.sadri.navigation;

public interface NavigationManager {

    void defaultFragment(int type, boolean isCategory);
}
