/*
 * Requests one page of the game list from a fixed endpoint, sending the page number as text and a
 * fixed channel, and hands the outcome to the given callback.
 */
package com.syrilin.module.game;

import com.syrilin.common.http.HttpClient;
import com.syrilin.common.http.HttpRequest;
import com.syrilin.common.http.ResponseCallback;

public class GameListApi {
	public static void loadGameList(ResponseCallback responseHandler,int page){
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.put("page", page+"");
		httpRequest.put("channel", "dh_app");
		String url="https://apps.example/index.php?c=ard&d=dhGameList";
		HttpClient.getInstance().request(url, httpRequest, responseHandler);
	}

}
