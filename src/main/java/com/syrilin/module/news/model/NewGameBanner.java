/*
 * Holds one banner's image link and target link, and converts a list of them into the game
 * module's Banner type by copying those two fields.
 */
package com.syrilin.module.news.model;

import com.syrilin.module.game.model.Banner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewGameBanner implements Serializable {
    private static final long serialVersionUID = 1L;
    public String imgUrl;
    public String targetUrl;
    
    /**
     * Returns null, not an empty list, when data is null or empty; otherwise it returns one Banner
     * per entry in the same order, with img taken from imgUrl and u taken from targetUrl.
     */
    public static List<Banner> changBanner(List<NewGameBanner> data){
        List<Banner> result = null;
        
        if(data != null && data.size() > 0){
            result = new ArrayList<Banner>();
            Banner banner;
            
            for (NewGameBanner gameBanner : data) {
                banner = new Banner();
                banner.img = gameBanner.imgUrl;
                banner.u = gameBanner.targetUrl;
                
                result.add(banner);
            }
            return result;
        }
        
        return result;
        
    }
}
