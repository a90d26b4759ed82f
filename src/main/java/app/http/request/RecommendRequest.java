package app.http.request;

import app.http.ApiConfig;

import d.e.c.h.c_2;

/**
 * Recommendation list query; the level and sort values are passed as strings.
 */
public class RecommendRequest implements c_2 {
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
    public String a() {
        return ApiConfig.GetRecommend;
    }
}
