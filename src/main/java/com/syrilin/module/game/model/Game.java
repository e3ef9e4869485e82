/*
 * Serializable bean of four public string fields; GameCategory keeps a list of these in game.
 */
package com.syrilin.module.game.model;

import java.io.Serializable;

/**
 * bean for game
 *
 */
public class Game implements Serializable {

    private static final long serialVersionUID = 1L;
    
    public String t;
    public String s;
    public String u;
    public String img;
}
