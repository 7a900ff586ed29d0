/*
 * Stand-in for the screen-adaptation library's CustomAdapt interface, which no registry serves.
 * It holds only the interface BaseActivity implements; nothing here scales the screen.
 */
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
