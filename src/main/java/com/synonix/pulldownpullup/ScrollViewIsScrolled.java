/*
 * Receives a scrolled position, x and y, and the previous one.
 */
package com.synonix.pulldownpullup;

public interface ScrollViewIsScrolled {

    void scrollIsScrolled(int x, int y, int oldx, int oldy);
}
