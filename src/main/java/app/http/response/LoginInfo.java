/*
 * Login result carrying the token, the username and user_level, with the snake_case level exposed
 * as getUserLevel.
 */
package app.http.response;

public class LoginInfo {
    private String token;
    private int user_level;

    public String getToken() {
        return token;
    }

    public int getUserLevel() {
        return user_level;
    }

    public String getUsername() {
        return username;
    }

    private String username;
}
