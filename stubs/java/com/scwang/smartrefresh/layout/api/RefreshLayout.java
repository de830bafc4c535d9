// Replaces the SmartRefreshLayout 1.x library (com.scwang.smartrefresh.layout), which is not available: written from the app's calls.
package com.scwang.smartrefresh.layout.api;

/** A layout that refreshes its content on a pull down and loads more on a pull up; the listeners get it. */
public interface RefreshLayout {
}
