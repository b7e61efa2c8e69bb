// Stand-in for React Native's ViewGroupManager (not served here): a ViewManager for a view group.
package com.facebook.react.uimanager;

import android.view.ViewGroup;

public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T> {
}
