/*
 * Fixed Ranking request whose only parameter is the type string.
 */
package app.http.request;

import app.http.ApiConfig;

import com.hjq.http.config.IRequestApi;

public class RankingRequest implements IRequestApi {
    private String type;


    public RankingRequest setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return ApiConfig.Ranking;
    }
}
