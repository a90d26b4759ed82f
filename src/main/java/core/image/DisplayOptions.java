package core.image;

/** Per-load caching options of ImageLoader. */
public class DisplayOptions {

    final boolean cacheInMemory;
    final boolean cacheOnDisk;

    DisplayOptions(Builder builder) {
        this.cacheInMemory = builder.cacheInMemory;
        this.cacheOnDisk = builder.cacheOnDisk;
    }

    public static class Builder {
        private boolean cacheInMemory;
        private boolean cacheOnDisk;

        public Builder setCacheInMemory(boolean cacheInMemory) {
            this.cacheInMemory = cacheInMemory;
            return this;
        }

        public Builder setCacheOnDisk(boolean cacheOnDisk) {
            this.cacheOnDisk = cacheOnDisk;
            return this;
        }

        public DisplayOptions build() {
            return new DisplayOptions(this);
        }
    }
}
