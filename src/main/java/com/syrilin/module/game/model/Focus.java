/*
 * Serializable bean of five public string fields (title, introduce, media, pic and id) with no
 * behavior.
 */
package com.syrilin.module.game.model;

import java.io.Serializable;

/**
 * 焦点内容
 *
 */
public class Focus implements Serializable {

    private static final long serialVersionUID = 1L;
    
    public String title;
    public String introduce;
    public String media;
    public String pic;
    public String id;
}
