package app.ads;

public class RequestOptions2 {

    public String key;
    public String label;
    public boolean enabled;
    public boolean visible;
    public boolean cached;
    public boolean active;

    public String getAppId() {
        return this.key;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isDebug() {
        return this.visible;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isMultiProcess() {
        return this.cached;
    }

    public boolean isFlagEnabled() {
        return this.active;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setUserInfo(String label) {
        this.label = label;
    }

    public void setFlagEnabled(boolean active) {
        this.active = active;
    }

    /**
     * Builder whose defaults differ from a plain new RequestOptions2: active starts true here but
     * false on the bare class, so code that bypasses build() gets inactive options.
     */
    public static class Builder {

        public String key;
        public String label;
        public boolean enabled;
        public boolean visible;
        public boolean cached;
        /**
         * Only field with a non-default initial value; there is no withActive, so objects built
         * here are always active unless setFlagEnabled is called afterwards.
         */
        public boolean active = true;

        public Builder withKey(String key) {
            this.key = key;
            return this;
        }

        /**
         * Each call makes a new instance, so one Builder can produce several independent options
         * objects. enabled and cached stay false because no builder method sets them.
         */
        public RequestOptions2 build() {
            RequestOptions2 requestOptions = new RequestOptions2();
            requestOptions.setKey(this.key);
            requestOptions.setUserInfo(this.label);
            requestOptions.setEnabled(this.enabled);
            requestOptions.setVisible(this.visible);
            requestOptions.setCached(this.cached);
            requestOptions.setFlagEnabled(this.active);

            return requestOptions;
        }

        public Builder withVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public Builder withLabel(String label) {
            this.label = label;
            return this;
        }
    }
}
