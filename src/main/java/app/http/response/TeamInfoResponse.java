/*
 * Team view made of an account summary in userInfo and a list of fans. FansMember and
 * UserAccountInfo share direct, agent and total agent counts plus identity, level and nickname,
 * with getters mapping snake_case fields to camelCase names. FansMember adds register time and
 * self and team totals. UserAccountInfo adds usdt and point balances, each with a freezing amount
 * beside it, and activate and reclimit values.
 */
package app.http.response;

import java.util.List;

public class TeamInfoResponse {

    /**
     * No initializer, so getFansList returns null when no list is set; callers must check before
     * iterating.
     */
    private List<FansMember> fans_list;

    public List<FansMember> getFansList() {
        return fans_list;
    }

    /**
     * Also null until assigned, unlike the lists in other responses that start empty.
     */
    private UserAccountInfo userInfo;

    public UserAccountInfo getUserInfo() {
        return userInfo;
    }

    /**
     * One fan row; self_total and team_total are doubles while every count is an int.
     */
    public static class FansMember {

        private int direc_count;
        private int agent_count;
        private int all_agent_count;
        private String nickname;
        private String username;
        private double oneself;
        private int level;
        private int identity;
        private double self_total;
        private double team_total;

        public int getAgentCount() {
            return agent_count;
        }

        public int getAllAgentCount() {
            return all_agent_count;
        }

        private String register_time;

        public int getDirecCount() {
            return direc_count;
        }

        public int getIdentity() {
            return identity;
        }

        public int getLevel() {
            return level;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRegisterTime() {
            return register_time;
        }

        public double getSelfTotal() {
            return self_total;
        }

        public double getTeamTotal() {
            return team_total;
        }

        public String getUsername() {
            return username;
        }
    }

    public static class UserAccountInfo {
        private int direc_count;
        private int agent_count;
        private int all_agent_count;
        private int identity;
        private int level;

        private String username;
        private String nickname;
        private double usdt;
        private double usdtFreezing;
        private double point;
        private double pointFreezing;

        private int activate;
        private int reclimit;

        public int getActivate() {
            return activate;
        }

        public int getAgentCount() {
            return agent_count;
        }

        public int getAllAgentCount() {
            return all_agent_count;
        }

        public int getDirecCount() {
            return direc_count;
        }

        public int getIdentity() {
            return identity;
        }

        public int getLevel() {
            return level;
        }

        public String getNickname() {
            return nickname;
        }

        public double getPoint() {
            return point;
        }

        public int getReclimit() {
            return reclimit;
        }

        public double getUsdt() {
            return usdt;
        }
    }
}
