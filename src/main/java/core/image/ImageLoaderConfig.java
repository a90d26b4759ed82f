package core.image;

import android.content.Context;

import base.queue.QueueProcessingType;
import core.cache.FileNameGenerator;

/** Settings of ImageLoader: threads, caches and queue order. */
public class ImageLoaderConfig {

    final Context context;
    final int threadPriority;
    final boolean denyMultipleSizes;
    final FileNameGenerator fileNameGenerator;
    final int diskCacheSize;
    final QueueProcessingType processingOrder;
    final DisplayOptions defaultDisplayOptions;

    ImageLoaderConfig(Builder b) {
        this.context = b.context.getApplicationContext();
        this.threadPriority = b.threadPriority;
        this.denyMultipleSizes = b.denyMultipleSizes;
        this.fileNameGenerator = b.fileNameGenerator;
        this.diskCacheSize = b.diskCacheSize;
        this.processingOrder = b.processingOrder;
        this.defaultDisplayOptions = b.defaultDisplayOptions;
    }

    public static class Builder {
        private final Context context;
        private int threadPriority = Thread.NORM_PRIORITY - 2;
        private boolean denyMultipleSizes;
        private FileNameGenerator fileNameGenerator = new FileNameGenerator();
        private int diskCacheSize = 50 * 1024 * 1024;
        private QueueProcessingType processingOrder = QueueProcessingType.FIFO;
        private DisplayOptions defaultDisplayOptions = new DisplayOptions.Builder().setCacheInMemory(true).setCacheOnDisk(true).build();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setThreadPriority(int threadPriority) {
            this.threadPriority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, threadPriority));
            return this;
        }

        /** Keep one decoded size per URL in memory instead of one per target size. */
        public Builder denyMultipleSizes() {
            this.denyMultipleSizes = true;
            return this;
        }

        public Builder setFileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public Builder setDiskCacheSize(int diskCacheSize) {
            this.diskCacheSize = diskCacheSize;
            return this;
        }

        public Builder setProcessingOrder(QueueProcessingType processingOrder) {
            this.processingOrder = processingOrder;
            return this;
        }

        public Builder setDefaultDisplayOptions(DisplayOptions defaultDisplayOptions) {
            this.defaultDisplayOptions = defaultDisplayOptions;
            return this;
        }

        public ImageLoaderConfig build() {
            return new ImageLoaderConfig(this);
        }
    }
}
