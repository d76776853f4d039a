/*
 * Keeps a singleton list of ads and asks ADManager to load each one, once at start and then every
 * pollInterval seconds from a Timer thread. ADManager.load skips any ad whose canLoad returns
 * false.
 */
package com.belvalin.lib.core;

import com.belvalin.lib.utils.LogUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ADLoader {
    private ArrayList<IAD> loaders = new ArrayList<IAD>();
    /**
     * The cast applies to pollInterval before the multiplication, so 5 gives a 5000 ms timer
     * period.
     */
    private float pollInterval = 5;

    public static ADLoader getInstance() {
        return ADLoader.SingletonHolder.instance;
    }
    private static class SingletonHolder {
        private static ADLoader instance = new ADLoader();
    }

    public void addLoader(IAD loader)
    {
        // Duplicates are ignored, so each ad is loaded at most once per polling round.
        if(loaders.contains(loader))
            return;
        loaders.add(loader);
    }

    public void remLoader(IAD loader)
    {
        if(loaders.contains(loader))
        {
            loaders.remove(loader);
        }
    }

    public void startToLoad()
    {
        LogUtils.Log("ADLoader startToLoad");

        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                ADLoader.getInstance().loadADs();
            }
        }, 0, (int) pollInterval * 1000);
        loadADs();
    }

    public void loadADs()
    {
        int loaderCount = loaders.size();
        for(int i = 0; i < loaderCount; i++)
        {
            ADManager.getInstance().load(loaders.get(i));
        }
    }
}
