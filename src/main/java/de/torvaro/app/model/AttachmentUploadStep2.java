/*
 * Pairs a validation URL with file content in a string field named filecontentb64. The chained
 * Builder stores each value and build copies both into final fields, leaving any value not set as
 * null.
 */
package de.torvaro.app.model;

public class AttachmentUploadStep2 {

    final String validationurl;
    final String filecontentb64;

    private AttachmentUploadStep2(Builder builder) {
        this.validationurl = builder.validationurl;
        this.filecontentb64 = builder.filecontentb64;
    }

    public static final class Builder {

        private String validationurl;
        private String filecontentb64;

        public Builder validationurl(String validationurl) {
            this.validationurl = validationurl;
            return this;
        }

        public Builder filecontentb64(String filecontentb64) {
            this.filecontentb64 = filecontentb64;
            return this;
        }

        public AttachmentUploadStep2 build() {
            return new AttachmentUploadStep2(this);
        }

    }
}
