/*
 * Serializable news item whose private fields are reached only through getters and setters. The
 * short field names t and u are kept in the accessor names, so getT and getU return the values the
 * constructor receives as title and url.
 */
package com.syrilin.module.news.model;

import java.io.Serializable;

public class NewsData implements Serializable {
   
    private long id;
    private String t;
    private String u;
    private String img;
    private String dec;
    private long timestamp;
    /**
     * Fills every field at once; the title and url arguments are stored into t and u.
     */
    public NewsData(long id, String title, String url, String img, String dec,
            long timestamp) {
        super();
        this.id = id;
        this.t = title;
        this.u = url;
        this.img = img;
        this.dec = dec;
        this.timestamp = timestamp;
    }
    /**
     * Leaves id and timestamp at 0 and the strings null, for filling through the setters.
     */
    public NewsData(){}
    public String getDec() {
        return dec;
    }
    public long getId() {
        return id;
    }
    public String getImg() {
        return img;
    }
    public String getT() {
        return t;
    }
    public long getTimestamp() {
        return timestamp;
    }
    public String getU() {
        return u;
    }
    public void setDec(String dec) {
        this.dec = dec;
    }
    public void setId(long id) {
        this.id = id;
    }
    public void setImg(String img) {
        this.img = img;
    }
    public void setT(String t) {
        this.t = t;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public void setU(String u) {
        this.u = u;
    }
    
    
}
