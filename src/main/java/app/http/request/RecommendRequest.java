/*
 * Fixed GetRecommend request that sends level and teamsort, both Strings, under those exact field
 * names.
 */
package app.http.request;

import app.http.ApiConfig;

import com.hjq.http.config.IRequestApi;

public class RecommendRequest implements IRequestApi {
    private String level;
    private String teamsort;

    public RecommendRequest setLevel(String level) {
        this.level = level;
        return this;
    }

    public RecommendRequest setTeamsort(String teamsort) {
        this.teamsort = teamsort;
        return this;
    }

    @Override
    public String getApi() {
        return ApiConfig.GetRecommend;
    }
}
