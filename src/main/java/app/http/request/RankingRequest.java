package app.http.request;

import app.http.ApiConfig;

import d.e.c.h.c_2;

/**
 * Leaderboard query; the type selects which ranking is returned.
 */
public class RankingRequest implements c_2 {
    private String type;


    public RankingRequest setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String a() {
        return ApiConfig.Ranking;
    }
}
