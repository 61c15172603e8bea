/*
 * Settings built only through Builder, which starts with no upload address and a limit of 7 files;
 * build copies the values the builder holds at that moment.
 */
package com.quaralia.dailyrecords;

/**
 * Settings of the daily records: where they are uploaded and how many daily files are kept.
 */
public class RecordsConfig {
    private final String uploadUrl;
    private final long maxFile;

    private RecordsConfig(Builder builder) {
        this.uploadUrl = builder.uploadUrl;
        this.maxFile = builder.maxFile;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public long getMaxFile() {
        return maxFile;
    }

    public static class Builder {
        private String uploadUrl;
        private long maxFile = 7L;

        public Builder setUploadUrl(String uploadUrl) {
            this.uploadUrl = uploadUrl;
            return this;
        }

        /**
         * Records.prune deletes the day files that sort first by name beyond this count: with a
         * limit of 7, 9 files lose the 2 earliest.
         */
        public Builder setMaxFile(long maxFile) {
            this.maxFile = maxFile;
            return this;
        }

        public RecordsConfig build() {
            return new RecordsConfig(this);
        }
    }
}
