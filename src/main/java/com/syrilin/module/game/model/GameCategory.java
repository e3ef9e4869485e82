/*
 * Serializable bean pairing two int fields, stat and remain_count, with a list of Game beans and a
 * list of Banner beans.
 */
package com.syrilin.module.game.model;

import java.io.Serializable;
import java.util.List;

/**
 * bean for game category
 *
 */
public class GameCategory implements Serializable {

    private static final long serialVersionUID = 1L;
    
    public int stat;
    public int remain_count;
    public List<Game> game;
    public List<Banner> banner;
}
