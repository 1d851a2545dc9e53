package com.igaworks.ssp.plugin.cocos2dx;

import android.app.Activity;

/**
 * Shared state of the cocos2d-x plugin: the game's activity. The bridges build their ads with it
 * and run their SDK calls on its UI thread, so the game sets it before calling them.
 */
public class IgawSSPCocos2dx {
    public static Activity currentActivity;
}
