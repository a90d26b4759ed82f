package app.ads;

/**
 * The fields are public as well as behind getters and setters, so a direct field write skips
 * nothing. A new instance has every flag false and both strings null.
 */
public class AdOptions {

    public String appId;
    public String userInfo;
    public boolean enabled;
    public boolean debug;
    public boolean multiProcess;
    public boolean flagEnabled;

    public String getAppId() {
        return this.appId;
    }

    public String getUserInfo() {
        return this.userInfo;
    }

    public boolean isDebug() {
        return this.debug;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isMultiProcess() {
        return this.multiProcess;
    }

    public boolean isFlagEnabled() {
        return this.flagEnabled;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMultiProcess(boolean multiProcess) {
        this.multiProcess = multiProcess;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public void setFlagEnabled(boolean flagEnabled) {
        this.flagEnabled = flagEnabled;
    }

    /**
     * Builder whose defaults differ from a plain new AdOptions: flagEnabled starts true here but
     * false on the bare class, so code that bypasses build() gets the flag off.
     */
    public static class Builder {

        /**
         * These fields are public, so enabled and multiProcess can still be assigned directly
         * before build() even though no with method exists for them.
         */
        public String appId;
        public String userInfo;
        public boolean enabled;
        public boolean debug;
        public boolean multiProcess;
        /**
         * Only field with a non-default initial value; there is no withFlagEnabled, so objects
         * built here always have the flag on unless setFlagEnabled is called afterwards.
         */
        public boolean flagEnabled = true;

        /**
         * Each with method returns this so calls can be chained, and a later call for the same
         * field replaces the earlier value.
         */
        public Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Each call makes a new instance, so one Builder can produce several independent options
         * objects. enabled and multiProcess stay false because no builder method sets them.
         */
        public AdOptions build() {
            AdOptions requestOptions = new AdOptions();
            requestOptions.setAppId(this.appId);
            requestOptions.setUserInfo(this.userInfo);
            requestOptions.setEnabled(this.enabled);
            requestOptions.setDebug(this.debug);
            requestOptions.setMultiProcess(this.multiProcess);
            requestOptions.setFlagEnabled(this.flagEnabled);

            return requestOptions;
        }

        public Builder withDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder withUserInfo(String userInfo) {
            this.userInfo = userInfo;
            return this;
        }
    }
}
