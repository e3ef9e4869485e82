/*
 * Serializable holder for one game entry in a listing; NewGameCategory.list carries a list of
 * these, with one numeric id and otherwise text fields.
 */
package com.syrilin.module.news.model;

import java.io.Serializable;

public class NewGame implements Serializable {
    private static final long serialVersionUID = 1L;
    public int softId;
    public String softName;
    public String logoUrl;
    public String down;
    public String score;
    public String size;
    public String detailUrl;
    public String downUrl;
    public String content;
}
