/*
 * Serializable page of a game listing: a status code and message, the paging numbers, a list of
 * banner entries and a list of game entries.
 */
package com.syrilin.module.news.model;

import java.io.Serializable;
import java.util.List;

public class NewGameCategory implements Serializable{
    private static final long serialVersionUID = 1L;
    public int code;
    public int page;
    public int next;
    public String msg;
    
    public List<NewGameBanner> banner;
    public List<NewGame> list;
}
