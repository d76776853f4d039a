package com.velberia.shiyou.adworks.bean;

import java.util.List;

/**
 * A platform's rules per ad type: how many ads to cache, how often to show and how often to
 * request.
 */
public class Strategy {
    private List<Cache> cache;
    private List<Show> show;
    private List<Request> request;

    public Strategy() {
    }

    public Strategy(List<Cache> cache, List<Show> show, List<Request> request) {
        this.cache = cache;
        this.show = show;
        this.request = request;
    }

    public List<Cache> getCache() {
        return cache;
    }

    public List<Show> getShow() {
        return show;
    }

    public List<Request> getRequest() {
        return request;
    }
}
