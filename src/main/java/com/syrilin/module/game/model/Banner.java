/*
 * Serializable bean of four public string fields; GameCategory holds a list of these in its banner
 * field.
 */
package com.syrilin.module.game.model;

import java.io.Serializable;

/**
 * bean for banner
 *
 */
public class Banner implements Serializable {

    private static final long serialVersionUID = 1L;
    
    public String t;
    public String introduce;
    public String u;
    public String img;
}
